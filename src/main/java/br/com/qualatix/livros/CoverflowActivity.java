/*
 * Tablet start screen showing the collections cover flow under the shared popup menu and search
 * bar. BaseTabletActivity.onCreate returns early for any subclass, so this class sets its own
 * layout and then wires the buttons with its carregarMenu override. That override must run after
 * setContentView, or findViewById would not find botao_menu and botao_busca.
 */
package br.com.qualatix.livros;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import br.com.qualatix.livros.popupmenu.PopUp;
import br.com.qualatix.livros.popupmenu.PopupMenuItem;
import br.com.qualatix.livros.utils.Constantes;

import java.util.ArrayList;
import java.util.List;

public class CoverflowActivity extends BaseTabletActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Here getClass() is not BaseTabletActivity, so the parent sets no layout, fragments or
        // menu of its own.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coverflow);

        //Carregar parametros de acao no menu flutuante
        carregarMenu();
    }

    @Override
    public void carregarMenu(){
        //criar os itens de menu
        PopupMenuItem item1 = new PopupMenuItem(0, Constantes.menuTitulos.get(0),
                Constantes.menuImagens.get(0), CoverflowActivity.class);

        PopupMenuItem item2 = new PopupMenuItem(1, Constantes.menuTitulos.get(1),
                Constantes.menuImagens.get(1), CoverflowActivity.class);

        final PopUp ourNicePopup = new PopUp(this);
        ourNicePopup.addItem();
        // Popup rows go to BaseTabletActivity.onItemClick, which opens the row's activity with the
        // section title as ITEM_MENU.
        ourNicePopup.setOnItemClickListener(this);
        List<PopupMenuItem> listaPopup = new ArrayList();

        listaPopup.add(item1);
        listaPopup.add(item2);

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
                TextView textoBusca = (TextView) findViewById(R.id.campo_busca);
                String termo = textoBusca.getText().toString();
                // An empty field does nothing. Any other text goes to buscar, which opens
                // BaseTabletActivity with the text as TERMO_BUSCA.
                if(!termo.isEmpty()){
                    //procurar termo
                    buscar(termo);
                }
            }
        });
    }

}
