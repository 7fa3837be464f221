/*
 * Static helpers that start a fragment transaction, build strings around a number and show short
 * toasts. The class has a private constructor and holds no state.
 */
package app.media;

import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import obnefen.fourk.models.WordModels;

/** Small fragment-transaction, text and toast helpers shared by many call sites. */
public final class FragmentTransactions {

    private FragmentTransactions() {
    }

    /** A new transaction of fm (callers pass the same manager twice). */
    public static FragmentTransaction beginForFragment(FragmentManager fm, FragmentManager owner) {
        // The owner argument plays no part; only fm starts the transaction.
        return fm.beginTransaction();
    }

    /** sb.append(n).append(suffix).toString(). */
    public static String concat(StringBuilder sb, long n, String suffix) {
        // The builder passed in is changed too. With an empty builder, n 5 and suffix "s", the
        // result is "5s" and the builder now holds "5s".
        return sb.append(n).append(suffix).toString();
    }

    /** new StringBuilder(prefix).append(n).append(middle), left open for more appends. */
    public static StringBuilder newBuilder(String prefix, int n, String middle) {
        StringBuilder sb = new StringBuilder(prefix);
        // For prefix "Ep ", n 3 and middle " of ", the builder holds "Ep 3 of ".
        sb.append(n);
        sb.append(middle);
        return sb;
    }

    public static void showToast(String message, Context context, int duration) {
        // The toast is shown straight away, so the call needs a thread with a Looper, usually the
        // main thread.
        Toast.makeText(context, message, duration).show();
    }

    public static void showNoSubtitlesToast(WordModels words, Context context, int duration) {
        // The text comes from words.getNo_subtitles(), so words must not be null.
        Toast.makeText(context, words.getNo_subtitles(), duration).show();
    }
}
