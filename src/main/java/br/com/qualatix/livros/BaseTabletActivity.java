package br.com.qualatix.livros;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.TextView;

import br.com.qualatix.livros.Fragment.GridCatalogosFragment;
import br.com.qualatix.livros.Fragment.ListaBuscaFragment;
import br.com.qualatix.livros.Fragment.ListaColecoesFragment;
import br.com.qualatix.livros.Fragment.ListaDestaquesFragment;
import br.com.qualatix.livros.Fragment.ListaEventosFragment;
import br.com.qualatix.livros.Fragment.ListaNoticiasFragment;
import br.com.qualatix.livros.popupmenu.OnPopupItemClickListener;
import br.com.qualatix.livros.popupmenu.PopUp;
import br.com.qualatix.livros.utils.Constantes;

public class BaseTabletActivity extends FragmentActivity implements OnPopupItemClickListener {

    protected ListFragment mFrag;

    /**
     * The tablet screen: the collections beside the catalogue grid of the collection in the
     * intent, or alone the list of the popup menu's section (ITEM_MENU) or the results of a search
     * (TERMO_BUSCA). Subclasses such as CoverflowActivity set their own layout after this call.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getClass() != BaseTabletActivity.class) {
            return;
        }
        setContentView(R.layout.activity_tablet);
        carregarMenu();

        String secao = getIntent().getStringExtra(Constantes.ITEM_MENU);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (getIntent().hasExtra(Constantes.TERMO_BUSCA)) {
            // ListaBuscaFragment reads the term from this intent; content_frame stays empty.
            transaction.replace(R.id.list_frame, new ListaBuscaFragment());
        } else if (secao == null) {
            Fragment grid = new GridCatalogosFragment();
            grid.setArguments(getIntent().getExtras());
            transaction.replace(R.id.list_frame, new ListaColecoesFragment())
                    .replace(R.id.content_frame, grid);
        } else {
            // content_frame stays empty, so the section's list opens its details in list_frame.
            transaction.replace(R.id.list_frame, fragmentoDaSecao(secao));
        }
        transaction.commit();
    }

    /** The same mapping as the phone's menu. */
    private Fragment fragmentoDaSecao(String secao) {
        if (secao.equals(Constantes.LANCAMENTOS)) {
            return new ListaDestaquesFragment();
        }
        if (secao.equals(Constantes.NOTICIAS)) {
            return new ListaNoticiasFragment();
        }
        if (secao.equals(Constantes.EVENTOS)) {
            return new ListaEventosFragment();
        }
        return new ListaColecoesFragment();
    }

    /**
     * Opens the tablet screen with the results for the term.
     */
    protected void buscar(String termo) {
        Intent it = new Intent(this, BaseTabletActivity.class);
        it.putExtra(Constantes.TERMO_BUSCA, termo);
        startActivity(it);
    }

    /**
     * A popup menu row: opens the tablet screen with that section.
     */
    @Override
    public void onItemClick(Class<?> activityClassName, int itemId) {
        Intent it = new Intent(this, activityClassName);
        it.putExtra(Constantes.ITEM_MENU, Constantes.menuTitulos.get(itemId));
        startActivity(it);
    }


    /**
     * This must be called after setContentView with a layout that has botao_menu, botao_busca and
     * campo_busca. Otherwise findViewById returns null.
     */
    public void carregarMenu(){
        // One popup is built here and reused on every click of the menu button.
        final PopUp ourNicePopup = new PopUp(this);
        ourNicePopup.addItem();
        ourNicePopup.setOnItemClickListener(this);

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
                    buscar(termo);
                }
            }
        });
    }







}
