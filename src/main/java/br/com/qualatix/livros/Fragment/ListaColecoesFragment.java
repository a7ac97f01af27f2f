/*
 * Shows collections fetched through Controller and opens a catalog screen for the one tapped.
 * onCreateView inflates the list, empties colecao and asks Controller for collections, passing
 * this fragment's handler. A COLECOES_CARREGADO message carries a ListaColecoes, and
 * carregarColecoes appends its items to colecao, wraps that list in ColecoesAdapter and sets the
 * click listener. Each row keeps its Colecoes in its tag, and the listener reads the item from
 * there rather than from the adapter.
 */
package br.com.qualatix.livros.Fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import br.com.qualatix.livros.R;
import br.com.qualatix.livros.controller.Controller;
import br.com.qualatix.livros.objetos.Colecoes;
import br.com.qualatix.livros.objetos.ListaColecoes;
import br.com.qualatix.livros.utils.Constantes;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ListaColecoesFragment extends Fragment {

    /**
     * Filled only in carregarColecoes and handed to the adapter by reference. It outlives a
     * recreated view, so it has to be emptied before each new fetch.
     */
    private List<Colecoes> colecao = new ArrayList<Colecoes>();
    private View view;
    private ListView listaColecoes;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.activity_lista, container, false);

        listaColecoes = (ListView) view.findViewById(R.id.lista_colecoes);

        Controller controller = new Controller(getActivity(), handler);
        // Clearing first keeps a recreated view from doubling the list. With 5 collections already
        // held, a second onCreateView without this clear would show 10 rows after addAll.
        colecao.clear();
        controller.buscaColecao();

        return view;
    }

    /**
     * Made with the no-argument Handler constructor at field initialization, so it is bound to the
     * Looper of the thread that constructs the fragment, and handleMessage runs there. Messages
     * with any other action value are ignored.
     */
    protected Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            Bundle params = msg.getData();
            int acao = params.getInt("Ação");

            switch (acao) {
                case Constantes.COLECOES_CARREGADO:
                    // If the "COLEÇÕES" entry is missing, getSerializable gives null and
                    // carregarColecoes fails on getColecao.
                    ListaColecoes colecoes = (ListaColecoes) params.getSerializable("COLEÇÕES");
                    carregarColecoes(colecoes);
            }
        }
    };


    private void carregarColecoes(ListaColecoes colecoes) {
        colecao.addAll(colecoes.getColecao());

        ColecoesAdapter colecoesAdapter = new ColecoesAdapter(colecao);
        listaColecoes.setAdapter(colecoesAdapter);
        listaColecoes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's tag is set to its Colecoes in getView. This local name hides the
                // colecao field inside the listener.
                Colecoes colecao = (Colecoes) view.getTag();
                Bundle bundle = new Bundle();

                bundle.putInt("Catálogo id", colecao.getId());
                bundle.putString("Catálogo imagem", colecao.getImagem());
                bundle.putString("Catálogo nome", colecao.getTitulo());

                // When a fragment is found in content_frame, the catalog grid replaces it there
                // with no back-stack entry. Otherwise a catalog list replaces this list in
                // list_frame and is kept on the back stack, so Back returns to the collections.
                Fragment content_frame = getFragmentManager().findFragmentById(R.id.content_frame);


                if (content_frame != null) {
                    Fragment selectedFragment = new GridCatalogosFragment();
                    selectedFragment.setArguments(bundle);
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.replace(R.id.content_frame, selectedFragment);
                    transaction.commit();
                } else {
                    Fragment selectedFragment = new ListaCatalogosFragment();
                    selectedFragment.setArguments(bundle);
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.replace(R.id.list_frame, selectedFragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            }
        });
    }

    class ColecoesAdapter extends BaseAdapter {
        private List<Colecoes> colecoes;

        public ColecoesAdapter(List<Colecoes> colecoes) {
            this.colecoes = colecoes;
        }

        @Override
        public int getCount() {
            return colecoes.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the Colecoes, which is why the click listener takes
            // the item from the row's tag.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A fresh row is inflated on every call and convertView is not used. The title
            // TextView added below therefore always lands in an empty lista_texto box.
            View retval = LayoutInflater.from(parent.getContext()).inflate(R.layout.padrao_lista, null);
            Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/UniversLTStd-Cn.otf");
            Typeface bold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/UniversLTStd-BoldCn.otf");
            TextView title = new TextView(getActivity());
            TextView quantidadeLivros = (TextView) retval.findViewById(R.id.texto_quantidade);
            ImageView imagemIcone = (ImageView) retval.findViewById(R.id.imagem_icone);
            ImageView imagemSeta = (ImageView) retval.findViewById(R.id.imagem_seta);
            LinearLayout caixaTexto = (LinearLayout) retval.findViewById(R.id.lista_texto);

            imagemSeta.setVisibility(View.GONE);

            title.setTypeface(font);
            quantidadeLivros.setTypeface(font);

            // getTotal_livros returns an object, hence toString before setText; a null total
            // throws here.
            quantidadeLivros.setText(colecoes.get(position).getTotal_livros().toString());
            title.setText(colecoes.get(position).getTitulo());

            String url = colecoes.get(position).getImagem();
            // Any exception from displayImage is swallowed, so the row still renders with the icon
            // as the layout defines it.
            try {
                ImageLoader.getInstance().displayImage(url, imagemIcone);
            } catch (Exception e) {
            }

            WindowManager wm = (WindowManager) getActivity().getApplicationContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            // The icon is sized from the whole display. On a 1080 x 1920 screen it gets 1080/3 =
            // 360 wide and 1920/13 = 147 high, with integer division dropping the remainder.
            int width = display.getWidth();
            int height = display.getHeight();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    width / 3, height / 13);
            imagemIcone.setLayoutParams(params);

            caixaTexto.addView(title);

            // The click listener depends on this tag to recover the Colecoes for the tapped row.
            retval.setTag(colecoes.get(position));

            return retval;
        }
    }
}
