package app.table;

/**
 * When run, sets the view of the controller to the stored zoom level.
 */
class ZoomTask extends Task {
    private final ZoomController controller;
    private final double newZoom;

    ZoomTask(ZoomController controller, double newZoom) {
        this.controller = controller;
        this.newZoom = newZoom;
    }

    public void run() {
        controller.view.setZoom(newZoom);
    }
}
