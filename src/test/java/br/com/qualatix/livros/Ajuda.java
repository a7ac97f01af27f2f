/*
 * Gathers test helpers that drive Robolectric's paused main looper and read screens by their
 * visible text. esperar underlies the rest: it idles the looper and polls, so work posted from
 * background threads runs before each check. splash and coverflow chain the two activities of the
 * tablet start. linha, tocar and textos build, tap and read adapter rows.
 */
package br.com.qualatix.livros;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the tests share: waiting for the app's threads, and reading what a screen shows. */
final class Ajuda {

    private Ajuda() {
    }

    /** Runs the main looper until the condition holds; the Controller and images come from other threads. */
    static void esperar(BooleanSupplier condicao) {
        // Polls for at most 15 seconds. A condition still false after that fails the test instead
        // of hanging it.
        long fim = System.currentTimeMillis() + 15000;
        while (true) {
            // Robolectric's main looper runs queued tasks only when idled, so each pass first
            // delivers what background threads have posted, then tests the condition.
            shadowOf(Looper.getMainLooper()).idle();
            if (condicao.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > fim) {
                fail("a condição não se cumpriu a tempo");
            }
            try {
                // The 20 ms pause gives background threads time to post results between passes.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static Fragment fragmento(FragmentActivity activity, int frame) {
        return activity.getSupportFragmentManager().findFragmentById(frame);
    }

    /** The list of the fragment in list_frame. */
    static ListView lista(FragmentActivity activity) {
        // Every list screen read through this helper keeps its ListView under the id
        // lista_colecoes, whatever it lists, inside the fragment in list_frame.
        return (ListView) fragmento(activity, R.id.list_frame).getView().findViewById(R.id.lista_colecoes);
    }

    /** Runs the splash until it starts the next screen, and returns that intent. */
    static Intent splash(SplahScreenTabletActivity splash) {
        esperar(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // peek waits without consuming. get then removes the intent from the recorded starts, so a
        // later check sees only newer ones.
        return shadowOf(splash).getNextStartedActivity();
    }

    /** The tablet start: the splash, then the CoverflowActivity it opens. */
    static CoverflowActivity coverflow() {
        Intent i = splash(Robolectric.buildActivity(SplahScreenTabletActivity.class).setup().get());
        // Building CoverflowActivity from the splash's own intent gives it the extras the real
        // launch would carry.
        return Robolectric.buildActivity(CoverflowActivity.class, i).setup().get();
    }

    /** The row at this adapter position, built as the list builds it. */
    static View linha(AdapterView<?> lista, int posicao) {
        // A null convertView makes the adapter inflate a fresh row, so the result does not depend
        // on which rows the list has laid out.
        return lista.getAdapter().getView(posicao, null, lista);
    }

    static void tocar(AdapterView<?> lista, int posicao) {
        // The position doubles as the id. Idling afterwards runs what the click handler posted,
        // such as a fragment transaction, before the caller checks.
        lista.performItemClick(linha(lista, posicao), posicao, posicao);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every text shown inside the view, in order, empty ones left out. */
    static List<String> textos(View v) {
        List<String> r = new ArrayList<String>();
        // Hidden or empty TextViews are skipped. Subclasses such as EditText and Button count as
        // TextViews, so their text is included.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE
                && ((TextView) v).getText().length() > 0) {
            r.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            // Children are visited depth-first in child order. For example, a row with a title and
            // then a count yields [title, count].
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                r.addAll(textos(((ViewGroup) v).getChildAt(i)));
            }
        }
        return r;
    }
}
