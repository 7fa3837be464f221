/*
 * Single-method task with no arguments and no result.
 */
package app.player.video;

/** Library piece: Material timepicker task run by DispatchRunnable kind 18. */
public interface TimePickerUpdate {
    void update();
}
