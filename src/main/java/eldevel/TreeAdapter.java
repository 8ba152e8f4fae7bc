/*
 * Reads a binary tree's structure by reflection: the root of a tree object, and the left child,
 * right child and value of a node, each through a field with a fixed name. Each getter keeps its
 * Field in a static and reuses it while the object passed is an instance of that field's declaring
 * class. Otherwise it looks the field up again on the object's own class.
 */
package eldevel;

import java.lang.reflect.Field;

class TreeAdapter {
    
    /**
     * One cached Field per accessor. Passing objects of unrelated classes in turn forces a new
     * lookup on each call.
     */
    private static Field rootField = null;
    private static Field leftField = null, rightField = null;
    private static Field valueField = null;
    
    public static Object getRoot(final Object tree)
        throws IllegalArgumentException, IllegalAccessException, SecurityException, NoSuchFieldException {
        
        // The Field is looked up by name on the class of the object passed, and is reused for
        // every later object that it applies to. getDeclaredField sees only fields declared on
        // that class itself.
        if (rootField == null || !rootField.getDeclaringClass().isInstance(tree))
        {
            rootField = tree.getClass().getDeclaredField("root");
            // setAccessible lets get read the field even when it is private.
            rootField.setAccessible(true);
        }
        
        return rootField.get(tree);
    }
    
    public static Object getLeft(final Object node)
        throws SecurityException, NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
        
        // Uses the same caching as getRoot. A node class that declares left only in a superclass
        // makes getDeclaredField throw NoSuchFieldException.
        if (leftField == null || !leftField.getDeclaringClass().isInstance(node))
        {
            leftField = node.getClass().getDeclaredField("left");
            leftField.setAccessible(true);
        }
        
        return leftField.get(node);
    }
        
    public static Object getRight(final Object node)
        throws SecurityException, NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
        
        if (rightField == null || !rightField.getDeclaringClass().isInstance(node))
        {
            rightField = node.getClass().getDeclaredField("right");
            rightField.setAccessible(true);
        }
        
        return rightField.get(node);
    }
    
    public static String getText(final Object node)
        throws SecurityException, NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
        
        if (valueField == null || !valueField.getDeclaringClass().isInstance(node))
        {
            valueField = node.getClass().getDeclaredField("value");
            valueField.setAccessible(true);
        }
        
        Object value = valueField.get(node);
        // A null value becomes a visible placeholder, so it is not rendered as the plain word
        // "null".
        value = value == null ? "⟨null⟩" : value;
        
        return String.valueOf(value);
    }
    
}
