/*
 * Tests for TreeViewer, whose frame is expected to hold an mxGraphComponent as its first content
 * component. Each test builds a tree with the tree helper, creates a TreeViewer directly or
 * through displayTree, and reads the drawing back with graph and vertices to check labels, edges,
 * vertex geometry and the placeholder vertices styled "INVISIBLE". Frames are disposed in every
 * test, and several read the graph only after dispose.
 */
package eldevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.mxgraph.model.mxICell;
import com.mxgraph.swing.mxGraphComponent;
import com.mxgraph.view.mxGraph;

import java.awt.Frame;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;

import org.junit.Test;

public class TreeViewerTest
{

    // A tree of another class than BinarySearchTree, with nodes of another class.
    static class OtherTree
    {
        /**
         * OtherTree and OtherNode use the same field names as BinarySearchTree and its Node (root,
         * value, left, right), and constructorDrawsTheTreeTopDown expects the label "other" from
         * them.
         */
        OtherNode root = new OtherNode();
    }

    static class OtherNode
    {
        String value = "other";
        OtherNode left, right;
    }

    /**
     * Values are inserted in the order given, so the first becomes the root: tree(5, 3, 8) gives 5
     * with 3 on its left and 8 on its right.
     */
    private static BinarySearchTree tree(final int... values)
    {
        final BinarySearchTree tree = new BinarySearchTree();
        for (final int value : values)
        {
            tree.insert(value);
        }
        return tree;
    }

    private static mxGraph graph(final JFrame frame)
    {
        // Fails on a frame with no content component, so nullRootGivesBlankFrame counts components
        // instead of calling this.
        return ((mxGraphComponent) frame.getContentPane().getComponent(0)).getGraph();
    }

    // The graph's vertices by label; every placeholder is listed under "INVISIBLE ".
    private static Map<String, mxICell> vertices(final mxGraph graph)
    {
        final Map<String, mxICell> vertices = new HashMap<>();
        for (final Object cell : graph.getChildVertices(graph.getDefaultParent()))
        {
            final mxICell vertex = (mxICell) cell;
            // The key for a placeholder uses the map's current size, so each gets its own key:
            // after "5" and "3", a placeholder is stored as "INVISIBLE 2". Repeated labels
            // overwrite one another, which is why the tests use distinct values.
            final String key = "INVISIBLE".equals(vertex.getStyle()) ? "INVISIBLE " + vertices.size()
                    : String.valueOf(vertex.getValue());
            vertices.put(key, vertex);
        }
        return vertices;
    }

    private static double x(final mxICell vertex)
    {
        return vertex.getGeometry().getX();
    }

    @Test
    public void constructorDrawsTheTreeTopDown() throws Exception
    {
        final TreeViewer frame = new TreeViewer(tree(5, 3, 8));
        try
        {
            final mxGraph graph = graph(frame);
            final Map<String, mxICell> vertices = vertices(graph);
            // Only the three labelled vertices are expected, because 5 has both children and 3 and
            // 8 are leaves, so no placeholder is drawn.
            assertEquals(3, vertices.size());
            final mxICell root = vertices.get("5"), left = vertices.get("3"), right = vertices.get("8");
            // An arrow runs from the parent to each child.
            final Object[] edges = graph.getChildEdges(graph.getDefaultParent());
            assertEquals(2, edges.length);
            for (final Object edge : edges)
            {
                assertSame(root, ((mxICell) edge).getTerminal(true));
            }
            // Top-down means the root has a smaller y than its children, siblings share one y, and
            // the left child has the smaller x.
            assertTrue(root.getGeometry().getY() < left.getGeometry().getY());
            assertEquals(left.getGeometry().getY(), right.getGeometry().getY(), 0);
            assertTrue(x(left) < x(right));
        }
        finally
        {
            frame.dispose();
        }
        // Trees and nodes of another class are read after these.
        final TreeViewer other = new TreeViewer(new OtherTree());
        // Disposed before it is inspected; the graph can still be read afterwards.
        other.dispose();
        assertTrue(vertices(graph(other)).containsKey("other"));
    }

    @Test
    public void displayTreeShowsTheTitledFrame()
    {
        TreeViewer.displayTree(tree(2, 1));
        // displayTree returns nothing, so the visible TreeViewer is found among all open frames.
        for (final Frame frame : Frame.getFrames())
        {
            if (frame.isVisible() && frame instanceof TreeViewer)
            {
                try
                {
                    assertEquals("Tree Viewer", frame.getTitle());
                    assertEquals(800, frame.getWidth());
                    assertEquals(600, frame.getHeight());
                    assertEquals(JFrame.EXIT_ON_CLOSE, ((JFrame) frame).getDefaultCloseOperation());
                    assertEquals(3, vertices(graph((JFrame) frame)).size());
                    // Returning from the try block still runs the finally block, so the frame is
                    // disposed on success as well as on a failed assertion.
                    return;
                }
                finally
                {
                    frame.dispose();
                }
            }
        }
        fail("No Tree Viewer frame is shown.");
    }

    @Test
    public void nullValueIsLabelled() throws Exception
    {
        final BinarySearchTree tree = tree(1);
        // A null value is expected to be drawn with the label "⟨null⟩".
        tree.root.value = null;
        final TreeViewer frame = new TreeViewer(tree);
        frame.dispose();
        assertTrue(vertices(graph(frame)).containsKey("⟨null⟩"));
    }

    @Test
    public void oneChildGetsPlaceholderOnEmptySideAndLeafNone() throws Exception
    {
        // 5 has only a left child and 3 only a right one; 4 is a leaf.
        final TreeViewer frame = new TreeViewer(tree(5, 3, 4));
        frame.dispose();
        final Map<String, mxICell> vertices = vertices(graph(frame));
        // Three labelled vertices plus two placeholders: one beside 3 on 5's empty right side, and
        // one beside 4 on 3's empty left side; the leaf 4 gets none.
        assertEquals(5, vertices.size());
        int rightOfThree = 0, leftOfFour = 0;
        for (final mxICell vertex : vertices.values())
        {
            if ("INVISIBLE".equals(vertex.getStyle()))
            {
                // The source terminal of a placeholder's first edge is taken as its parent.
                final String parent = String.valueOf(vertex.getEdgeAt(0).getTerminal(true).getValue());
                if ("5".equals(parent) && x(vertex) > x(vertices.get("3")))
                {
                    rightOfThree++;
                }
                if ("3".equals(parent) && x(vertex) < x(vertices.get("4")))
                {
                    leftOfFour++;
                }
            }
        }
        assertEquals(1, rightOfThree);
        assertEquals(1, leftOfFour);
    }

    @Test
    public void nullRootGivesBlankFrame() throws Exception
    {
        final TreeViewer frame = new TreeViewer(new BinarySearchTree());
        frame.dispose();
        assertEquals(0, frame.getContentPane().getComponentCount());
    }

    @Test
    public void nodeReachedTwiceIsRefused() throws Exception
    {
        final BinarySearchTree cycle = tree(5, 3);
        // In the cycle, 3's left child points back to the root; in shared, one node is both
        // children of 5.
        cycle.root.left.left = cycle.root;
        final BinarySearchTree shared = tree(5, 3);
        shared.root.right = shared.root.left;
        for (final BinarySearchTree tree : new BinarySearchTree[] { cycle, shared })
        {
            try
            {
                new TreeViewer(tree).dispose();
                fail("A node reached twice is drawn.");
            }
            catch (IllegalArgumentException e)
            {
                assertEquals("Loop detected.", e.getMessage());
            }
        }
    }

    @Test
    public void displayTreeWrapsTheConstructorsException()
    {
        final BinarySearchTree tree = tree(5, 3);
        tree.root.right = tree.root.left;
        try
        {
            TreeViewer.displayTree(tree);
            fail("displayTree shows a tree with a shared subtree.");
        }
        catch (RuntimeException e)
        {
            // displayTree passes on the constructor's IllegalArgumentException as the cause of a
            // RuntimeException.
            assertTrue(e.getCause() instanceof IllegalArgumentException);
        }
    }

}
