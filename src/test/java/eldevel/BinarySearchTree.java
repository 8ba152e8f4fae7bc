package eldevel;

/**
 * The example: a small binary search tree of integers, shown with TreeViewer.displayTree. It has
 * the fields the viewer reads, and the tests build their trees with it too.
 */
public class BinarySearchTree
{

    static class Node
    {
        Integer value;
        Node left, right;

        Node(final Integer value)
        {
            this.value = value;
        }
    }

    Node root;

    public void insert(final int value)
    {
        if (root == null)
        {
            root = new Node(value);
            return;
        }
        Node node = root;
        while (true)
        {
            // Smaller values go left, the rest right.
            if (value < node.value)
            {
                if (node.left == null)
                {
                    node.left = new Node(value);
                    return;
                }
                node = node.left;
            }
            else
            {
                if (node.right == null)
                {
                    node.right = new Node(value);
                    return;
                }
                node = node.right;
            }
        }
    }

    public static void main(final String[] args)
    {
        // With no integers on the command line, a few of its own are shown.
        final String[] values = args.length > 0 ? args : new String[] { "50", "30", "70", "20", "40", "80" };
        final BinarySearchTree tree = new BinarySearchTree();
        for (final String value : values)
        {
            tree.insert(Integer.parseInt(value));
        }
        TreeViewer.displayTree(tree);
    }

}
