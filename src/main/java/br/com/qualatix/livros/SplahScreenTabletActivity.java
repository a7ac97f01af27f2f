/*
 * Splash screen that asks Controller to load the collections on each resume and waits for the
 * result on handler. A COLECOES_CARREGADO message carries the ListaColecoes, which is passed under
 * the same key to CoverflowActivity before this screen finishes. ERRO_CONEXAO opens a dialog that
 * offers the wireless settings or closes this screen.
 */
package br.com.qualatix.livros;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import br.com.qualatix.livros.controller.Controller;
import br.com.qualatix.livros.objetos.ListaColecoes;
import br.com.qualatix.livros.utils.Constantes;

public class SplahScreenTabletActivity extends Activity {

    /**
     * Created during construction on the main thread, so handleMessage runs there and may start
     * activities and show dialogs. The "Ação" int picks the case, and any other value is ignored.
     */
    protected Handler handler = new Handler(){
        public void handleMessage(Message msg){
            Bundle params = msg.getData();
            int acao = params.getInt("Ação");

            Intent i;
            switch(acao){
                case Constantes.COLECOES_CARREGADO:
                    ListaColecoes colecoes = (ListaColecoes) params.getSerializable("COLEÇÕES");

                    //Chamar Coverflow activity
                    i = new Intent(getApplicationContext(), CoverflowActivity.class);
                    i.putExtra("COLEÇÕES", colecoes);
                    startActivity(i);

                    // Finishing takes the splash off the back stack, so Back from the cover flow
                    // does not return here.
                    finish();
                    break;

                case Constantes.ERRO_CONEXAO:
                    abrirAlerta();
                    break;

            }
        }
    };

    private void abrirAlerta() {
        new AlertDialog.Builder(this)
                .setTitle("Erro de conexão")
                .setMessage("Verifique sua conexão e tente novamente.")
                .setPositiveButton("Accept",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Coming back from settings resumes this activity, and onResume
                                // starts a new load.
                                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                finish();
                            }
                        }).show();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Runs on every resume, not only on create, which is what makes a return from the settings
        // screen retry the load.
        Controller controller = new Controller(getApplicationContext(), handler);
        controller.buscaColecaoCoverflow();
    }

}
