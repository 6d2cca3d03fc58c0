package app.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that lets the controller run the command taken from
 * the action event.
 */
class CommandAction extends AbstractAction{
    private final ToolbarController controller;
    
    CommandAction(ToolbarController controller, String desc){
        super (desc);
        this.controller = controller;
    }
    
    public void actionPerformed(ActionEvent e) {
        // The first argument is always 0; the command itself comes from the event.
        controller.runCommand((byte)0,controller.getCommand(e));
    }
}
