/*
 * Phone screen that shows one list fragment in list_frame, starting with the collections, and
 * swaps it for the section tapped in a left sliding menu. onCreate sets the layout before
 * carregarMenu, because the menu attaches to the activity's content and the menu button is looked
 * up in that layout. The menu's ListView rows report to this activity's onItemClick. It picks a
 * fragment from the tapped row's tag text, replaces list_frame and then closes the menu with
 * toggle.
 */
package br.com.qualatix.livros;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import br.com.qualatix.livros.Fragment.ListaColecoesFragment;
import br.com.qualatix.livros.Fragment.ListaDestaquesFragment;
import br.com.qualatix.livros.Fragment.ListaEventosFragment;
import br.com.qualatix.livros.Fragment.ListaNoticiasFragment;
import br.com.qualatix.livros.popupmenu.MenuAdapter;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class BaseSmartphoneActivity extends FragmentActivity implements AdapterView.OnItemClickListener {

    protected ListFragment mFrag;
    protected SlidingMenu menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smartphone);

        Fragment selectedFragment = new ListaColecoesFragment();

        // Abrir primeira aba de coleção
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.list_frame, selectedFragment)
                .commit();

        carregarMenu();

        ImageView botaoMnu = (ImageView) findViewById(R.id.botao_menu);

        botaoMnu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                abrirMenu();
            }
        });
    }

    public void carregarMenu(){
        // Builds the menu and stores it in menu, the field abrirMenu and onItemClick both use.
        // Until this runs the field is null.
        menu = new SlidingMenu(this);
        menu.setMode(SlidingMenu.LEFT);
        menu.setShadowWidthRes(R.dimen.slidingmenu_offset);
        menu.setShadowDrawable(R.drawable.shadow);
        menu.setBehindOffsetRes(R.dimen.slidingmenu_shadow);
        menu.setFadeDegree(0.35f);
        menu.attachToActivity(this,
                SlidingMenu.SLIDING_CONTENT);
        // TOUCHMODE_MARGIN opens the menu by a swipe from the screen edge only, so the fragment's
        // list keeps its own touches.
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        menu.setMenu(R.layout.menu);

        // lista_menu is found only after setMenu has put R.layout.menu into the menu, which is why
        // this lookup comes after it.
        ListView lv = (ListView) findViewById(R.id.lista_menu);
        MenuAdapter menuAdapter = new MenuAdapter(getApplicationContext());
        lv.setAdapter(menuAdapter);

        lv.setOnItemClickListener(this);
    }

    public void abrirMenu(){
        menu.showMenu();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Fragment selectedFragment = null;
        // The tag on each row view, not its position, decides the fragment, so tags must equal
        // these four texts exactly, accents included. The checks are independent, and a tag
        // matching none leaves selectedFragment null.
        if(view.getTag().toString().equals("COLEÇÕES")){
            selectedFragment = new ListaColecoesFragment();
        }
        if(view.getTag().toString().equals("LANÇAMENTOS")){
            selectedFragment = new ListaDestaquesFragment();
        }
        if(view.getTag().toString().equals("NOTÍCIAS")){
            selectedFragment = new ListaNoticiasFragment();
        }
        if(view.getTag().toString().equals("EVENTOS")){
            selectedFragment = new ListaEventosFragment();
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.list_frame, selectedFragment)
                .commit();

        // A row can only be tapped while the menu is open, so toggle here closes it.
        menu.toggle();
    }







}
