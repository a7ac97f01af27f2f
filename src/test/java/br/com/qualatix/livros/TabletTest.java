/*
 * Follows the tablet start. SplahScreenTabletActivity loads the collections and their catalogues,
 * saves them, and hands them to CoverflowActivity. From there the path goes to BaseTabletActivity,
 * which has a list_frame beside a content_frame. Robolectric only records activity starts, so each
 * next screen is built here from the recorded Intent. The two failure tests stop ServidorApi and
 * start it again in finally, so tests that run after them still find it.
 */
package br.com.qualatix.livros;

import static br.com.qualatix.livros.Ajuda.coverflow;
import static br.com.qualatix.livros.Ajuda.esperar;
import static br.com.qualatix.livros.Ajuda.fragmento;
import static br.com.qualatix.livros.Ajuda.linha;
import static br.com.qualatix.livros.Ajuda.lista;
import static br.com.qualatix.livros.Ajuda.splash;
import static br.com.qualatix.livros.Ajuda.textos;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import at.technikum.mti.fancycoverflow.FancyCoverFlow;

import br.com.qualatix.livros.Fragment.DetalhesLivroFragment;
import br.com.qualatix.livros.Fragment.DetalhesNoticiasFragment;
import br.com.qualatix.livros.Fragment.ListaBuscaFragment;
import br.com.qualatix.livros.Fragment.ListaColecoesFragment;
import br.com.qualatix.livros.Fragment.ListaNoticiasFragment;
import br.com.qualatix.livros.bancodedados.DAO.CatalogosDAO;
import br.com.qualatix.livros.bancodedados.DAO.ColecoesDAO;
import br.com.qualatix.livros.objetos.Catalogo;
import br.com.qualatix.livros.objetos.Colecoes;
import br.com.qualatix.livros.objetos.ListaColecoes;
import br.com.qualatix.livros.utils.Constantes;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import servidor.ServidorApi;

/** The tablet path, from the splash, with the API stand-in serving the data. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class TabletTest {

    @BeforeClass
    public static void servidor() throws Exception {
        ServidorApi.iniciar();
    }

    @AfterClass
    public static void pararServidor() {
        ServidorApi.parar();
    }

    @Test
    public void splashSalvaColecoesECatalogosEAbreOCoverflow() {
        Context context = RuntimeEnvironment.getApplication();
        // Runs the splash twice on the same database. Both launches must hand on the same data,
        // and the rows read afterwards show whether the second save updated rows or added more.
        for (int vez = 0; vez < 2; vez++) {
            SplahScreenTabletActivity splash = Robolectric.buildActivity(SplahScreenTabletActivity.class).setup().get();
            Intent i = splash(splash);
            assertEquals(CoverflowActivity.class.getName(), i.getComponent().getClassName());
            // The collections travel as one Serializable extra under "COLEÇÕES", each carrying its
            // catalogue.
            ListaColecoes colecoes = (ListaColecoes) i.getSerializableExtra("COLEÇÕES");
            assertEquals(5, colecoes.getColecao().size());
            // The first collection already holds its four books when the coverflow starts.
            assertEquals(4, colecoes.getColecao().get(0).getListCatalogos().getCatalogo().size());
            // The splash finishes after starting the coverflow, so back does not return to it.
            assertTrue(splash.isFinishing());
        }
        // The second launch updates the rows the first one saved.
        List<String> titulos = new ArrayList<String>();
        for (Colecoes c : new ColecoesDAO(context).getAll()) {
            titulos.add(c.getTitulo());
        }
        assertEquals(List.of("Clássicos", "Ciências", "Educação", "Saúde", "Arte"), titulos);
        List<Catalogo> livros = new CatalogosDAO(context).getAll();
        // Twelve books, not 24, so the second launch updated the saved rows instead of adding
        // copies.
        assertEquals(12, livros.size());
        assertEquals("Iracema", livros.get(3).getTitulo());
    }

    @Test
    public void splashSemConexaoPedeParaVerificarARede() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, ConfiguracoesSistema.isConnected reads false.
        shadowOf(cm).setActiveNetworkInfo(null);

        SplahScreenTabletActivity splash = Robolectric.buildActivity(SplahScreenTabletActivity.class).setup().get();
        esperar(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog alerta = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Erro de conexão", shadowOf(alerta).getTitle().toString());
        // The positive button opens the wireless settings and leaves the splash open behind them.
        alerta.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        esperar(() -> true);
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(splash).getNextStartedActivity().getAction());
        assertFalse(splash.isFinishing());

        // reset clears the recorded dialog, so the next wait finds the second splash's own alert
        // rather than the first.
        ShadowAlertDialog.reset();
        SplahScreenTabletActivity outro = Robolectric.buildActivity(SplahScreenTabletActivity.class).setup().get();
        esperar(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The negative button finishes the splash instead.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        esperar(() -> true);
        assertTrue(outro.isFinishing());
    }

    @Test
    public void coverflowMostraUmaCapaPorColecaoEOCabecalhoSegueASelecionada() {
        CoverflowActivity activity = coverflow();
        FancyCoverFlow capas = (FancyCoverFlow) activity.findViewById(R.id.fancyCoverFlow);
        // One cover per collection.
        assertEquals(5, capas.getAdapter().getCount());
        ViewGroup capa = (ViewGroup) linha(capas, 0);
        assertEquals(List.of("Clássicos"), textos(capa));
        // Four books: four backs plus one, and the first book's cover on top.
        assertEquals(6, ((ViewGroup) capa.getChildAt(1)).getChildCount());
        // Handed back for another collection, the view holds only that one's stack.
        ViewGroup outra = (ViewGroup) capas.getAdapter().getView(3, capa, capas);
        // Two children, the title and the stack, so nothing from Clássicos is left in the reused
        // view.
        assertEquals(2, outra.getChildCount());
        assertEquals(List.of("Saúde"), textos(outra));
        // Laid out, the stack of covers lies inside its item, under the title.
        esperar(() -> capas.getChildCount() > 0 && capas.getChildAt(0).getHeight() > 0);
        ViewGroup item = (ViewGroup) capas.getChildAt(0);
        View pilha = item.getChildAt(1);
        assertTrue(pilha.getHeight() > 0 && pilha.getTop() >= 0 && pilha.getBottom() <= item.getHeight());

        View cabecalho = activity.findViewById(R.id.caixa_grid_header);
        // The header starts on the first collection.
        esperar(() -> textos(cabecalho).equals(List.of("Clássicos")));
        // After selecting cover 2, the header's text and background must follow to Educação.
        capas.setSelection(2);
        esperar(() -> textos(cabecalho).equals(List.of("Educação")));
        // The expected color is entry 5 of Constantes.CORES.
        assertEquals((int) Constantes.CORES.get(5),
                ((ColorDrawable) cabecalho.findViewById(R.id.caixa_cabecalho_catalogo).getBackground()).getColor());
    }

    /**
     * Waits until content_frame holds a fragment whose view contains grid_catalogo with exactly
     * this many books. Each step allows null, because the fragment, its view and the adapter
     * appear at different times. It then returns that grid.
     */
    private static GridView grade(BaseTabletActivity activity, int livros) {
        esperar(() -> {
            View v = fragmento(activity, R.id.content_frame).getView();
            GridView g = v == null ? null : (GridView) v.findViewById(R.id.grid_catalogo);
            return g != null && g.getAdapter() != null && g.getAdapter().getCount() == livros;
        });
        return (GridView) fragmento(activity, R.id.content_frame).getView().findViewById(R.id.grid_catalogo);
    }

    @Test
    public void capaAbreATelaDoTabletComAsColecoesEAGradeQueTrocaEAbreOLivro() {
        CoverflowActivity coverflow = coverflow();
        FancyCoverFlow capas = (FancyCoverFlow) coverflow.findViewById(R.id.fancyCoverFlow);
        // Tapping cover 3, Saúde, only records a start of BaseTabletActivity, so it is built from
        // that Intent.
        capas.performItemClick(linha(capas, 3), 3, 3);
        BaseTabletActivity tablet = Robolectric.buildActivity(BaseTabletActivity.class,
                shadowOf(coverflow).getNextStartedActivity()).setup().get();
        assertTrue(fragmento(tablet, R.id.list_frame) instanceof ListaColecoesFragment);
        // Saúde has one book, so the grid has one cell.
        GridView grade = grade(tablet, 1);
        // A cell shows the title, the author and the price.
        assertEquals(List.of("Alimentação Saudável", "Carla Nunes", "R$ 36,00"), textos(linha(grade, 0)));
        assertEquals(List.of("Saúde"), textos(fragmento(tablet, R.id.content_frame).getView()
                .findViewById(R.id.caixa_grid_header)));
        // The loading dialog must be closed once the grid is filled.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        ListView colecoes = lista(tablet);
        // Measurements need the ListView laid out, so it waits for attached children, not just an
        // adapter.
        esperar(() -> colecoes.getAdapter() != null && colecoes.getChildCount() > 0);
        // Laid out, a row gives the collection's title and book count room beside the icon.
        View linha = colecoes.getChildAt(0);
        ViewGroup texto = (ViewGroup) linha.findViewById(R.id.lista_texto);
        View titulo = texto.getChildAt(0);
        View quantidade = linha.findViewById(R.id.texto_quantidade);
        // texto.getLeft() plus the title's right edge gives the title's right edge in row
        // coordinates, which must stay within the row's width.
        assertTrue(titulo.getWidth() > 0 && texto.getLeft() + titulo.getRight() <= linha.getWidth());
        assertTrue(quantidade.getWidth() > 0 && quantidade.getRight() <= linha.getWidth());
        // Picking row 0, Clássicos, replaces the grid with its four books.
        Ajuda.tocar(colecoes, 0);
        grade = grade(tablet, 4);
        assertEquals("O Cortiço", textos(linha(grade, 2)).get(0));

        // Cell 2 opens the book detail in content_frame, while the collection list stays in
        // list_frame.
        Ajuda.tocar(grade, 2);
        assertTrue(fragmento(tablet, R.id.content_frame) instanceof DetalhesLivroFragment);
        // Waits for a text that only the loaded detail document supplies.
        esperar(() -> textos(fragmento(tablet, R.id.content_frame).getView()).contains("CL-103"));
        assertEquals("O Cortiço", textos(fragmento(tablet, R.id.content_frame).getView()).get(0));
    }

    @Test
    public void menuDoTabletListaAsSecoesEAbreAsNoticias() {
        CoverflowActivity coverflow = coverflow();
        // On the tablet the menu is a PopupWindow, found through the application's shadow rather
        // than the activity layout.
        coverflow.findViewById(R.id.botao_menu).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView menu = (ListView) popup.getContentView().findViewById(R.id.lista_menu);
        List<String> secoes = new ArrayList<String>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            secoes.addAll(textos(linha(menu, i)));
        }
        assertEquals(List.of("COLEÇÕES", "LANÇAMENTOS", "NOTÍCIAS", "EVENTOS"), secoes);

        // Row 2 closes the popup and starts BaseTabletActivity on the news section.
        Ajuda.tocar(menu, 2);
        assertFalse(popup.isShowing());
        BaseTabletActivity tablet = Robolectric.buildActivity(BaseTabletActivity.class,
                shadowOf(coverflow).getNextStartedActivity()).setup().get();
        assertTrue(fragmento(tablet, R.id.list_frame) instanceof ListaNoticiasFragment);
        // The news section fills only list_frame, and content_frame stays empty.
        assertNull(fragmento(tablet, R.id.content_frame));
        esperar(() -> lista(tablet).getAdapter() != null && lista(tablet).getAdapter().getCount() == 4);
        Ajuda.tocar(lista(tablet), 1);
        // On the tablet, a news detail replaces the list in list_frame rather than opening in
        // content_frame.
        assertTrue(fragmento(tablet, R.id.list_frame) instanceof DetalhesNoticiasFragment);
        esperar(() -> textos(fragmento(tablet, R.id.list_frame).getView()).contains("Feira do livro"));
    }

    /**
     * Types the term and presses botao_busca. If an activity was started it builds
     * BaseTabletActivity from that Intent; if nothing was started it returns null.
     */
    private BaseTabletActivity buscar(CoverflowActivity coverflow, String termo) {
        ((EditText) coverflow.findViewById(R.id.campo_busca)).setText(termo);
        coverflow.findViewById(R.id.botao_busca).performClick();
        Intent i = shadowOf(coverflow).getNextStartedActivity();
        return i == null ? null : Robolectric.buildActivity(BaseTabletActivity.class, i).setup().get();
    }

    @Test
    public void buscaListaOsLivrosDoTermoOuNenhumResultadoEAbreOLivro() {
        CoverflowActivity coverflow = coverflow();
        // An empty term starts nothing.
        assertNull(buscar(coverflow, ""));

        BaseTabletActivity nada = buscar(coverflow, "xyz");
        esperar(() -> lista(nada).getAdapter() != null);
        // With no hits the list still has rows. Row 1 is one TextView joining the label with the
        // no-result message.
        assertEquals(List.of("Busca por:Nenhum resultado encontrado"), textos(linha(lista(nada), 1)));

        // Three rows: a header that repeats the term as typed, then two books.
        BaseTabletActivity tablet = buscar(coverflow, "MACHADO");
        assertTrue(fragmento(tablet, R.id.list_frame) instanceof ListaBuscaFragment);
        assertNull(fragmento(tablet, R.id.content_frame));
        esperar(() -> lista(tablet).getAdapter() != null);
        ListView resultados = lista(tablet);
        assertEquals(3, resultados.getAdapter().getCount());
        assertEquals(List.of("Busca por:MACHADO"), textos(linha(resultados, 0)));
        assertEquals("Memórias Póstumas de Brás Cubas", textos(linha(resultados, 2)).get(0));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        Ajuda.tocar(resultados, 2);
        assertTrue(fragmento(tablet, R.id.list_frame) instanceof DetalhesLivroFragment);
        esperar(() -> textos(fragmento(tablet, R.id.list_frame).getView()).contains("CL-102"));
        // Back must return to the search list with its three rows, not reload them and show each
        // twice.
        tablet.onBackPressed();
        esperar(() -> fragmento(tablet, R.id.list_frame) instanceof ListaBuscaFragment
                && lista(tablet).getAdapter() != null);
        assertEquals(3, lista(tablet).getAdapter().getCount());
    }

    @Test
    public void primeiraPaginaQueFalhaDeixaListasVaziasFechaOCarregamentoEOSplashFica() throws Exception {
        // The news list is opened while the server is still up, so a row exists to tap once it is
        // down.
        BaseSmartphoneActivity telefone = Robolectric.buildActivity(BaseSmartphoneActivity.class).setup().get();
        esperar(() -> lista(telefone).getAdapter() != null);
        telefone.findViewById(R.id.botao_menu).performClick();
        Ajuda.tocar((ListView) telefone.findViewById(R.id.lista_menu), 2);
        esperar(() -> lista(telefone).getAdapter() != null);
        // From here every request fails to connect.
        ServidorApi.parar();
        try {
            Ajuda.tocar(lista(telefone), 0);
            // A ProgressDialog is shown while the news detail is requested.
            assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
            // A new splash and a new phone activity start with the server down, to see what a
            // failing first page leaves them.
            SplahScreenTabletActivity splash = Robolectric.buildActivity(SplahScreenTabletActivity.class).setup().get();
            BaseSmartphoneActivity outro = Robolectric.buildActivity(BaseSmartphoneActivity.class).setup().get();
            // The dialog must close even though the request failed.
            esperar(() -> !ShadowDialog.getLatestDialog().isShowing());
            // The sleep lets the background threads finish failing, and one more looper pass
            // delivers whatever they posted.
            Thread.sleep(500);
            esperar(() -> true);
            // The detail screen shows no text at all.
            assertEquals(List.of(), textos(fragmento(telefone, R.id.list_frame).getView()));
            assertNull(shadowOf(splash).getNextStartedActivity());
            assertFalse(splash.isFinishing());
            // When the first page fails, the phone list never receives an adapter.
            assertNull(lista(outro).getAdapter());
        } finally {
            // Restarted even if an assertion failed, so later tests find the server running.
            ServidorApi.iniciar();
        }
    }

    /**
     * Builds a list answer with items under the given key, a total of 9 and page.next set to
     * seguinte. For example, pagina("livros", x, 2) gives
     * {"livros":[x],"total":9,"page":{"next":2}}. The pages named by next are absent from
     * respostas, so requesting them fails.
     */
    private static String pagina(String chave, String itens, int seguinte) {
        return "{\"" + chave + "\":[" + itens + "],\"total\":9,\"page\":{\"next\":" + seguinte + "}}";
    }

    @Test
    public void paginaSeguinteQueFalhaEntregaAsPaginasJaLidas() throws Exception {
        // Each list's last page fails (500); the second collection's catalogue fails at once.
        String livro = "{\"id\":11,\"titulo\":\"Livro\"}";
        // Only these exact URLs answer 200. The collections stop at page 2 because page 3 fails,
        // and the second collection's catalogue has no entry, so it fails on its first page.
        Map<String, String> respostas = Map.of(
                "/api/colecao.json?page=1", pagina("colecao", "{\"id\":1,\"total_livros\":2,\"titulo\":\"Um\"}", 2),
                "/api/colecao.json?page=2", pagina("colecao", "{\"id\":2,\"total_livros\":1,\"titulo\":\"Dois\"}", 3),
                "/api/catalogo.json?colecao_id=1&page=1", pagina("livros", livro, 2),
                "/api/catalogo.json?colecao_id=1&page=2", pagina("livros", "{\"id\":12}", 3),
                "/api/destaques.json?page=1", pagina("livros", livro, 2),
                "/api/catalogo.json?busca=um&page=1", pagina("livros", livro, 2),
                "/api/eventos.json?page=1", pagina("eventos", "{\"titulo\":\"Evento\"}", 2));
        ServidorApi.parar();
        HttpServer falho = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        falho.createContext("/", troca -> {
            // Lookup uses the path and query exactly as sent, so the order of parameters matters.
            String corpo = respostas.get(troca.getRequestURI().toString());
            byte[] b = corpo == null ? new byte[0] : corpo.getBytes(StandardCharsets.UTF_8);
            // An unknown URL answers 500 with an empty body.
            troca.sendResponseHeaders(corpo == null ? 500 : 200, b.length);
            troca.getResponseBody().write(b);
            troca.close();
        });
        falho.start();
        try {
            BaseSmartphoneActivity telefone = Robolectric.buildActivity(BaseSmartphoneActivity.class).setup().get();
            esperar(() -> lista(telefone).getAdapter() != null);
            // Two collections, one from each of pages 1 and 2. Page 3's failure keeps what was
            // already read.
            assertEquals(2, lista(telefone).getAdapter().getCount());
            Ajuda.tocar(lista(telefone), 0);
            esperar(() -> lista(telefone).getAdapter() != null);
            // The header and the books of both pages that loaded.
            assertEquals(3, lista(telefone).getAdapter().getCount());
            // Menu rows 1 and 3 each keep the single item of their first page, and the failed page
            // 2 adds nothing.
            for (int secao : new int[] {1, 3}) {
                telefone.findViewById(R.id.botao_menu).performClick();
                Ajuda.tocar((ListView) telefone.findViewById(R.id.lista_menu), secao);
                esperar(() -> lista(telefone).getAdapter() != null);
                // The sleep and one looper pass let the failing second page come back first, so
                // the count is taken after it.
                Thread.sleep(300);
                esperar(() -> true);
                assertEquals(1, lista(telefone).getAdapter().getCount());
            }

            Intent i = splash(Robolectric.buildActivity(SplahScreenTabletActivity.class).setup().get());
            List<Colecoes> colecoes = ((ListaColecoes) i.getSerializableExtra("COLEÇÕES")).getColecao();
            assertEquals(2, colecoes.size());
            // The first collection holds both pages of books. The second's catalogue failed at
            // once and stays null, yet the splash still hands on both collections.
            assertEquals(2, colecoes.get(0).getListCatalogos().getCatalogo().size());
            assertNull(colecoes.get(1).getListCatalogos());
            CoverflowActivity coverflow = Robolectric.buildActivity(CoverflowActivity.class, i).setup().get();
            // The coverflow still draws a cover for the collection whose catalogue is null.
            assertEquals(List.of("Dois"), textos(linha((FancyCoverFlow) coverflow.findViewById(R.id.fancyCoverFlow), 1)));
            BaseTabletActivity busca = buscar(coverflow, "um");
            esperar(() -> lista(busca).getAdapter() != null);
            // The header plus the one book of page 1, since page 2 of the search fails.
            assertEquals(2, lista(busca).getAdapter().getCount());
        } finally {
            falho.stop(0);
            ServidorApi.iniciar();
        }
    }
}
