/*
 * Owns one PositionHolder, created with the object, for an extractor to write its requested seek
 * position into.
 */
package extractor;

import androidx.media3.extractor.PositionHolder;

/** Library piece: media3 PositionHolder (seek position handed back by an extractor). */
public class ChoiceDialogFactory {
    public final PositionHolder holder = new PositionHolder();
}
