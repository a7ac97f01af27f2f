/*
 * Launches the tablet and phone start screens against the local API server and prints each row's
 * texts on one line, joined by " | ". The only checks are esperar's timeouts; the output shows
 * what the screens hold. Methods run in name order, so tablet runs before telefone.
 */
package br.com.qualatix.livros;

import static br.com.qualatix.livros.Ajuda.coverflow;
import static br.com.qualatix.livros.Ajuda.esperar;
import static br.com.qualatix.livros.Ajuda.linha;
import static br.com.qualatix.livros.Ajuda.lista;
import static br.com.qualatix.livros.Ajuda.textos;

import android.widget.AdapterView;

import at.technikum.mti.fancycoverflow.FancyCoverFlow;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import servidor.ServidorApi;

/**
 * The start: the host's part of launching the app in Robolectric, with the API stand-in running.
 * Run by name (README); mvn test leaves it out. Prints what each launcher's screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class Iniciar {

    @BeforeClass
    public static void servidor() throws Exception {
        // Started once for the class so both launches read the same data. pararServidor releases
        // it afterwards.
        ServidorApi.iniciar();
    }

    @AfterClass
    public static void pararServidor() {
        ServidorApi.parar();
    }

    private static void imprimir(String tela, AdapterView<?> lista) {
        System.out.println("== " + tela);
        for (int i = 0; i < lista.getAdapter().getCount(); i++) {
            System.out.println("  " + String.join(" | ", textos(linha(lista, i))));
        }
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void tablet() {
        CoverflowActivity activity = coverflow();
        // Prints only once the grid header shows text, so the output reflects loaded data rather
        // than an empty first layout.
        esperar(() -> !textos(activity.findViewById(R.id.caixa_grid_header)).isEmpty());
        System.out.println("== Tablet: " + String.join(" | ", textos(activity.findViewById(R.id.caixa_grid_header))));
        imprimir("Coverflow", (FancyCoverFlow) activity.findViewById(R.id.fancyCoverFlow));
    }

    @Test
    @Config(qualifiers = "normal-port")
    public void telefone() {
        BaseSmartphoneActivity activity = Robolectric.buildActivity(BaseSmartphoneActivity.class).setup().get();
        // The phone list gets its adapter only once its data has arrived, so a non-null adapter is
        // the signal to print.
        esperar(() -> lista(activity).getAdapter() != null);
        imprimir("Smartphone: coleções", lista(activity));
    }
}
