package app.table;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.InvalidDnDOperationException;
import java.io.IOException;

/**
 * Carries node boxes in drag and drop inside one program: a palette offers a box with
 * {@link #createTransferable(NodeBox)}, and the drop listener of a {@link GraphDropController}
 * reads it from the drag and drop events.
 */
public final class NodeBoxTransfer {
  /** The flavor of a {@link NodeBox} passed within the program. */
  public static final DataFlavor NODE_BOX_FLAVOR = localFlavor();

  private static DataFlavor localFlavor() {
    try {
      return new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=" + NodeBox.class.getName(), "Node box",
          NodeBox.class.getClassLoader());
    } catch (ClassNotFoundException e) {
      throw new IllegalStateException(e);
    }
  }

  /** Returns a transferable that offers the box. */
  public static Transferable createTransferable(NodeBox box) {
    return new Transferable() {
      public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[] {NODE_BOX_FLAVOR};
      }

      public boolean isDataFlavorSupported(DataFlavor flavor) {
        return NODE_BOX_FLAVOR.equals(flavor);
      }

      public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        if (!isDataFlavorSupported(flavor)) {
          throw new UnsupportedFlavorException(flavor);
        }
        return box;
      }
    };
  }

  /** Returns the box dragged over the target, or <code>null</code> if none is offered. */
  Object getDragData(DropTargetDragEvent e) {
    return e.isDataFlavorSupported(NODE_BOX_FLAVOR) ? read(e.getTransferable()) : null;
  }

  /** Returns whether the drag offers a box for copying or moving. */
  boolean isDragAcceptable(DropTargetDragEvent e) {
    return e.isDataFlavorSupported(NODE_BOX_FLAVOR) && (e.getDropAction() & DnDConstants.ACTION_COPY_OR_MOVE) != 0;
  }

  /** Returns the dropped box, or <code>null</code> if none is offered. */
  Object getDropData(DropTargetDropEvent e) {
    return e.isDataFlavorSupported(NODE_BOX_FLAVOR) ? read(e.getTransferable()) : null;
  }

  /** Returns whether the drop offers a box for copying or moving. */
  boolean isDropAcceptable(DropTargetDropEvent e) {
    return e.isDataFlavorSupported(NODE_BOX_FLAVOR) && (e.getDropAction() & DnDConstants.ACTION_COPY_OR_MOVE) != 0;
  }

  private static Object read(Transferable t) {
    try {
      return t.getTransferData(NODE_BOX_FLAVOR);
    } catch (UnsupportedFlavorException | IOException | InvalidDnDOperationException e) {
      return null;
    }
  }
}
