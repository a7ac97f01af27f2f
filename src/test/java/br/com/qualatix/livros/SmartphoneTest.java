/*
 * Drives BaseSmartphoneActivity, where every section, catalogue and detail screen in turn replaces
 * the fragment in list_frame. Each test opens a fresh activity with abrir and waits through
 * esperar for rows from the local API server. It then checks them by visible text through Ajuda.
 * The titles and counts asserted here are the data that server provides.
 */
package br.com.qualatix.livros;

import static br.com.qualatix.livros.Ajuda.esperar;
import static br.com.qualatix.livros.Ajuda.fragmento;
import static br.com.qualatix.livros.Ajuda.linha;
import static br.com.qualatix.livros.Ajuda.textos;
import static br.com.qualatix.livros.Ajuda.tocar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import br.com.qualatix.livros.Fragment.DetalhesEventoFragment;
import br.com.qualatix.livros.Fragment.DetalhesLivroFragment;
import br.com.qualatix.livros.Fragment.DetalhesNoticiasFragment;
import br.com.qualatix.livros.Fragment.ListaCatalogosFragment;
import br.com.qualatix.livros.Fragment.ListaColecoesFragment;
import br.com.qualatix.livros.Fragment.ListaDestaquesFragment;
import br.com.qualatix.livros.Fragment.ListaEventosFragment;
import br.com.qualatix.livros.Fragment.ListaNoticiasFragment;
import br.com.qualatix.livros.utils.Constantes;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import servidor.ServidorApi;

/** The phone screen, from its launcher, with the API stand-in serving the data. */
@RunWith(RobolectricTestRunner.class)
public class SmartphoneTest {

    /**
     * Set by abrir. lista and menu read it, so abrir must run first in every test.
     */
    private BaseSmartphoneActivity activity;

    @BeforeClass
    public static void servidor() throws Exception {
        ServidorApi.iniciar();
    }

    private BaseSmartphoneActivity abrir() {
        activity = Robolectric.buildActivity(BaseSmartphoneActivity.class).setup().get();
        return activity;
    }

    private ListView lista() {
        return Ajuda.lista(activity);
    }

    /** The list shown in list_frame, once it holds this many rows. */
    private ListView lista(int linhas) {
        // Waits for the exact row count rather than just an adapter, because some lists arrive
        // over several pages. A check after the first page alone would see too few rows.
        esperar(() -> lista().getAdapter() != null && lista().getAdapter().getCount() == linhas);
        return lista();
    }

    private ListView menu() {
        // Each call presses botao_menu again, then returns the menu ListView from the activity's
        // own layout.
        activity.findViewById(R.id.botao_menu).performClick();
        return (ListView) activity.findViewById(R.id.lista_menu);
    }

    private void secao(int linhaMenu) {
        ListView menu = menu();
        // Picking a section closes the menu, so it must be shown before the tap and hidden after.
        assertTrue(menu.isShown());
        tocar(menu, linhaMenu);
        assertFalse(menu.isShown());
    }

    @Test
    public void inicioListaTodasAsColecoesComQuantidadeEImagem() {
        abrir();
        assertTrue(fragmento(activity, R.id.list_frame) instanceof ListaColecoesFragment);
        // Five rows, one per collection, with no header row.
        ListView colecoes = lista(5);
        View primeira = linha(colecoes, 0);
        // A collection row shows its title and its book count, 4 for Clássicos.
        assertEquals(List.of("Clássicos", "4"), textos(primeira));
        assertEquals(List.of("Arte", "3"), textos(linha(colecoes, 4)));
        ImageView imagem = (ImageView) primeira.findViewById(R.id.imagem_icone);
        esperar(() -> imagem.getDrawable() != null);
        assertTrue(imagem.getDrawable() instanceof BitmapDrawable);
        // The icon is set off the main thread, hence the wait. The width of 40 checks that the
        // served image is shown as a bitmap at its own size.
        assertEquals(40, ((BitmapDrawable) imagem.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void menuTrocaAsQuatroSecoes() throws Exception {
        abrir();
        lista(5);
        ListView menu = menu();
        assertEquals(List.of("COLEÇÕES"), textos(linha(menu, 0)));
        // esperados[i] is the fragment class expected after tapping menu row i.
        Class<?>[] esperados = {ListaColecoesFragment.class, ListaDestaquesFragment.class,
                ListaNoticiasFragment.class, ListaEventosFragment.class};
        // Walking from the last row down means every step changes section, and the loop ends back
        // on the collections list at row 0.
        for (int i = esperados.length - 1; i >= 0; i--) {
            secao(i);
            assertEquals(esperados[i], fragmento(activity, R.id.list_frame).getClass());
            // Each section's list must load before the next tap, so no load overlaps the following
            // switch.
            esperar(() -> lista().getAdapter() != null);
        }
        // NOTÍCIAS and at once EVENTOS: the news that arrive after their list has gone are dropped.
        menu().performItemClick(linha(menu, 2), 2, 2);
        menu().performItemClick(linha(menu, 3), 3, 3);
        // Five rows means the events list stayed in place.
        lista(5);
        // The sleep lets the news answer come back on its thread. esperar(() -> true) then runs
        // one looper pass to deliver it, after which the events fragment must still be shown.
        Thread.sleep(500);
        esperar(() -> true);
        assertEquals(ListaEventosFragment.class, fragmento(activity, R.id.list_frame).getClass());
    }

    @Test
    public void colecaoAbreSeuCatalogoComCabecalhoEVoltaAtras() {
        abrir();
        // Row 3 is Saúde, whose catalogue holds one book.
        tocar(lista(5), 3);
        assertTrue(fragmento(activity, R.id.list_frame) instanceof ListaCatalogosFragment);
        // Two rows: the header built from the collection, then its single book.
        ListView catalogo = lista(2);
        View cabecalho = linha(catalogo, 0);
        assertEquals(List.of("Saúde"), textos(cabecalho));
        // The header background must equal entry 12 of Constantes.CORES for this collection.
        assertEquals((int) Constantes.CORES.get(12),
                ((ColorDrawable) cabecalho.findViewById(R.id.caixa_cabecalho_catalogo).getBackground()).getColor());
        assertEquals("Alimentação Saudável", textos(linha(catalogo, 1)).get(0));
        // A tap on the header opens nothing.
        esperar(() -> catalogo.getChildCount() == 2);
        long t = SystemClock.uptimeMillis();
        // A down and an up at (10, 10), 50 ms apart, land on the header row at the top of the
        // list.
        catalogo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        catalogo.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // Idling a second of looper time runs the click that a release posts. If the header opened
        // anything, the fragment would have changed by the next line.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(fragmento(activity, R.id.list_frame) instanceof ListaCatalogosFragment);

        // Back pops the catalogue and restores the collections fragment. Its view and adapter are
        // rebuilt, so the wait covers both.
        activity.onBackPressed();
        esperar(() -> fragmento(activity, R.id.list_frame) instanceof ListaColecoesFragment);
        esperar(() -> fragmento(activity, R.id.list_frame).getView() != null && lista().getAdapter() != null);
        assertEquals("Clássicos", textos(linha(lista(), 0)).get(0));
        // The rows it had before, not each one twice.
        assertEquals(5, lista().getAdapter().getCount());
    }

    /**
     * Waits until caixa_detalhes_livro holds this many children, one per detail line shown, then
     * returns every visible text of the screen. The event detail uses the same container.
     */
    private List<String> detalhes(int linhas) {
        esperar(() -> {
            View v = fragmento(activity, R.id.list_frame).getView();
            return ((LinearLayout) v.findViewById(R.id.caixa_detalhes_livro)).getChildCount() == linhas;
        });
        return textos(fragmento(activity, R.id.list_frame).getView());
    }

    @Test
    public void livroDeUmCatalogoEDosLancamentosMostraSeusDetalhes() {
        abrir();
        // Row 0 is Clássicos with four books, so its catalogue has five rows including the header.
        tocar(lista(5), 0);
        ListView catalogo = lista(5);
        // The header takes row 0, so the books start at row 1.
        assertEquals(List.of("Dom Casmurro", "Memórias Póstumas de Brás Cubas", "O Cortiço", "Iracema"),
                List.of(textos(linha(catalogo, 1)).get(0), textos(linha(catalogo, 2)).get(0),
                        textos(linha(catalogo, 3)).get(0), textos(linha(catalogo, 4)).get(0)));
        tocar(catalogo, 2);
        assertTrue(fragmento(activity, R.id.list_frame) instanceof DetalhesLivroFragment);
        // Its valordigital is null: that row is left out.
        List<String> livro = detalhes(10);
        assertEquals("Memórias Póstumas de Brás Cubas", livro.get(0));
        assertTrue(livro.contains("Valor Impresso:"));
        assertFalse(livro.contains("Valor Digital:"));
        assertTrue(livro.contains("Clássicos"));

        // Menu row 1 replaces the book detail in list_frame with the highlights list.
        secao(1);
        ListView destaques = lista(4);
        assertEquals("Teatro Moderno", textos(linha(destaques, 0)).get(0));
        tocar(destaques, 0);
        // This book has every value, so it shows 11 lines against the previous book's 10.
        livro = detalhes(11);
        assertEquals("Teatro Moderno", livro.get(0));
        assertTrue(livro.containsAll(List.of("Autor:", "Rita Gomes", "Valor Digital:", "R$ 22,00")));
    }

    @Test
    public void noticiaAbreSeusDetalhesComAsImagensExtras() {
        abrir();
        secao(2);
        // Four news rows, each showing only its title.
        ListView noticias = lista(4);
        assertEquals(List.of("Prêmio de literatura"), textos(linha(noticias, 3)));
        tocar(noticias, 0);
        assertTrue(fragmento(activity, R.id.list_frame) instanceof DetalhesNoticiasFragment);
        View v = fragmento(activity, R.id.list_frame).getView();
        LinearLayout resumo = (LinearLayout) v.findViewById(R.id.caixa_resumo);
        // The summary's title and body, then the two extra images.
        esperar(() -> resumo.getChildCount() == 4);
        assertEquals(List.of("Novo catálogo de Arte"), textos(v));
        // The child at index 3 being an ImageView confirms the extra images follow the title and
        // body.
        assertTrue(resumo.getChildAt(3) instanceof ImageView);
    }

    @Test
    public void eventosDeVariasPaginasSeJuntamEAbremSeusDetalhes() {
        abrir();
        secao(3);
        // The five events come from more than one page, so the exact-count wait covers the joined
        // pages.
        ListView eventos = lista(5);
        // An event row shows its title, date and place.
        assertEquals(List.of("Clube do livro", "02/05/2027", "Café Literário"), textos(linha(eventos, 4)));
        tocar(eventos, 4);
        assertTrue(fragmento(activity, R.id.list_frame) instanceof DetalhesEventoFragment);
        // Two children: the date block and the place block, each a label followed by its value.
        assertEquals(List.of("Clube do livro", "Data:", "02/05/2027", "Local:", "Café Literário"), detalhes(2));
    }
}
