/*
 * Shows a binary tree in a Swing window as a JGraphX diagram. The constructor reads the tree
 * through TreeAdapter and registers cell styles. It inserts the root vertex, then recurses through
 * addNode for each child, all inside one model update that also runs the compact tree layout. When
 * a node has exactly one child, an invisible vertex and edge fill the missing side, so the real
 * child is still drawn as a left or right child. displayTree wraps the checked reflection
 * exceptions and opens the frame.
 */
package eldevel;

import com.mxgraph.layout.mxCompactTreeLayout;
import com.mxgraph.swing.mxGraphComponent;
import com.mxgraph.util.mxConstants;
import com.mxgraph.view.mxGraph;
import com.mxgraph.view.mxStylesheet;

import java.awt.Color;
import java.util.Collections;
import java.util.Hashtable;
import java.util.IdentityHashMap;
import java.util.Set;

import javax.swing.JFrame;

public class TreeViewer extends JFrame
{

	private static final long serialVersionUID = -7045501014016417626L;

	/**
	 * Every vertex, visible or invisible, is 48 by 48, so placeholders take the same room as real
	 * nodes.
	 */
	private static final int WIDTH = 48, HEIGHT = 48;
	
	/**
	 * Adds node with an edge from parent, then handles its children, left before right. A leaf
	 * gets no placeholders; only a node with one missing child gets one.
	 */
	private void addNode(mxGraph graph, Object graphRoot, Object parent, Object node, Set<Object> visited)
	        throws IllegalArgumentException, IllegalAccessException, SecurityException, NoSuchFieldException {
	    
	    // Revisiting a node means a cycle or a shared subtree. The check compares the nodes
	    // themselves, not their equals.
	    if (visited.contains(node))
        {
            throw new IllegalArgumentException("Loop detected.");
        }
        // The node is marked before its children are visited. For example, a node whose left and
        // right are the same object throws on the second visit.
        visited.add(node);
        
	    // Vertices start at 0,0; the layout run in the constructor sets their real positions.
	    final Object newNode = graph.insertVertex(
	            graphRoot, null, TreeAdapter.getText(node), 0, 0, WIDTH, HEIGHT, "ROUNDED");
	    // This edge has no style, so it uses the default edge style set in the constructor.
	    graph.insertEdge(graphRoot, null, "", parent, newNode);
	    
	    final Object left = TreeAdapter.getLeft(node);
        final Object right = TreeAdapter.getRight(node);
        if (left != null || right != null)
        {
            if (left != null)
            {
                addNode(graph, graphRoot, newNode, left, visited);
            }
            else
            {
                final Object invisibleNode =
                        graph.insertVertex(graphRoot, null, "", 0, 0, WIDTH, HEIGHT, "INVISIBLE");
                // The INVISIBLE style has opacity 0, so this vertex and edge draw nothing but
                // still take space in the layout.
                graph.insertEdge(graphRoot, null, "", newNode, invisibleNode, "INVISIBLE");
            }
            if (right != null)
            {
                addNode(graph, graphRoot, newNode, right, visited);
            }
            else
            {
                final Object invisibleNode =
                        graph.insertVertex(graphRoot, null, "", 0, 0, WIDTH, HEIGHT, "INVISIBLE");
                graph.insertEdge(graphRoot, null, "", newNode, invisibleNode, "INVISIBLE");
            }
        }
	}
	
	public TreeViewer(final Object tree)
            throws SecurityException, NoSuchFieldException, IllegalArgumentException, IllegalAccessException 
	{
		setBackground(Color.WHITE);
		
		/* STYLE */
		final mxGraph graph = new mxGraph();
		final mxStylesheet stylesheet = graph.getStylesheet();
		
		Hashtable<String, Object> style;
		
		style = new Hashtable<>();
		style.put(mxConstants.STYLE_OPACITY, 0);
		stylesheet.putCellStyle("INVISIBLE", style);
		
		style = new Hashtable<>();
		style.put(mxConstants.STYLE_SHAPE, mxConstants.SHAPE_ELLIPSE);
		// A stroke width of 0 draws the ellipse with no outline.
		style.put(mxConstants.STYLE_STROKEWIDTH, 0);
		style.put(mxConstants.STYLE_FILLCOLOR, "#DCEDC8");
		style.put(mxConstants.STYLE_FONTCOLOR, "#33691E");
		style.put(mxConstants.STYLE_FONTSTYLE, mxConstants.FONT_BOLD);
		stylesheet.putCellStyle("ROUNDED", style);
		
		Hashtable<String, Object> edgeStyle = new Hashtable<>();
		edgeStyle.put(mxConstants.STYLE_SHAPE, mxConstants.SHAPE_CONNECTOR);
		edgeStyle.put(mxConstants.STYLE_ENDARROW, mxConstants.ARROW_CLASSIC);
		edgeStyle.put(mxConstants.STYLE_STROKECOLOR, "#33691E");
		// The default edge style applies to edges inserted without a style name, which are the
		// real parent-child edges.
		stylesheet.setDefaultEdgeStyle(edgeStyle);
		
		/* BUILD GRAPH */
		final Object graphRoot = graph.getDefaultParent();
		// endUpdate in the finally block closes the update even on an exception or the early
		// return below.
		graph.getModel().beginUpdate();
		    try
		    {
		        final Object rootNode = TreeAdapter.getRoot(tree);
		        if (rootNode == null)
	            {
		            // A null root returns before the graph component is added, so the frame is
		            // left empty.
		            return;
	            }
		        
		        Object newNode;
		        // The set compares by identity, as IdentityHashMap does.
		        final Set<Object> visited = Collections.newSetFromMap(new IdentityHashMap<>());
		        
		        // The root is inserted with no incoming edge; its children then follow the same
		        // rules as in addNode.
		        newNode = graph.insertVertex(
                        graphRoot, null, TreeAdapter.getText(rootNode), 0, 0, WIDTH, HEIGHT, "ROUNDED");
                
		        final Object left = TreeAdapter.getLeft(rootNode);
		        final Object right = TreeAdapter.getRight(rootNode);
		        if (left != null || right != null)
		        {
		            if (left != null)
		            {
		                addNode(graph, graphRoot, newNode, left, visited);
		            }
		            else
		            {
		                final Object invisibleNode =
		                        graph.insertVertex(graphRoot, null, "", 0, 0, WIDTH, HEIGHT, "INVISIBLE");
		                graph.insertEdge(graphRoot, null, "", newNode, invisibleNode, "INVISIBLE");
		            }
		            if (right != null)
		            {
		                addNode(graph, graphRoot, newNode, right, visited);
		            }
		            else
		            {
		                final Object invisibleNode =
		                        graph.insertVertex(graphRoot, null, "", 0, 0, WIDTH, HEIGHT, "INVISIBLE");
		                graph.insertEdge(graphRoot, null, "", newNode, invisibleNode, "INVISIBLE");
		            }
		        }
		        
		        // The false argument selects a vertical layout, with the root at the top and
		        // children below.
		        final mxCompactTreeLayout layout = new mxCompactTreeLayout(graph, false);
		        layout.setMoveTree(true);
		        layout.execute(graphRoot);
		    }
		    finally
		    {
		        graph.getModel().endUpdate();
		    }
		
		/* DISPLAY */
		final mxGraphComponent graphComponent = new mxGraphComponent(graph);
        getContentPane().add(graphComponent);
	}

	public static void displayTree(Object tree) {
		TreeViewer frame;
        try
        {
        	// The checked reflection exceptions are rethrown unchecked, so callers need no throws
        	// clause.
        	frame = new TreeViewer(tree);
        }
        catch (Exception e)
        {
        	throw new RuntimeException(e);
        }
		frame.setTitle("Tree Viewer");
		frame.setSize(800, 600);
		frame.setVisible(true);
		// Closing the window ends the whole JVM.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}

}
