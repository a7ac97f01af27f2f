package br.com.qualatix.livros;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.TextView;

import br.com.qualatix.livros.Fragment.GridCatalogosFragment;
import br.com.qualatix.livros.Fragment.ListaColecoesFragment;
import br.com.qualatix.livros.popupmenu.PopUp;

public class BaseTabletActivity extends FragmentActivity {

    protected ListFragment mFrag;

    /**
     * The tablet screen: the collections beside the catalogue grid of the collection in the
     * intent. Subclasses such as CoverflowActivity set their own layout after this call.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getClass() != BaseTabletActivity.class) {
            return;
        }
        setContentView(R.layout.activity_tablet);
        carregarMenu();

        Fragment grid = new GridCatalogosFragment();
        grid.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.list_frame, new ListaColecoesFragment())
                .replace(R.id.content_frame, grid)
                .commit();
    }


    /**
     * This must be called after setContentView with a layout that has botao_menu, botao_busca and
     * campo_busca. Otherwise findViewById returns null.
     */
    public void carregarMenu(){
        // One popup is built here and reused on every click of the menu button.
        final PopUp ourNicePopup = new PopUp(this);

        findViewById(R.id.botao_menu).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ourNicePopup.show(v);
            }
        });

        //Clicar no botão de pesquisar
        findViewById(R.id.botao_busca).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The field is read at click time, so the current text is used. Empty text is
                // ignored.
                TextView textoBusca = (TextView) findViewById(R.id.campo_busca);
                String termo = textoBusca.getText().toString();
                if(!termo.isEmpty()){
                    //procurar termo
                }
            }
        });
    }







}
