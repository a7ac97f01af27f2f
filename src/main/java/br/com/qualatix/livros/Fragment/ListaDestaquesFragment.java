/*
 * Lists highlighted catalog entries fetched through Controller and opens a book detail screen for
 * the one tapped. onCreateView inflates the shared list layout and asks Controller for highlights,
 * passing this fragment's handler. A CATALOGO_CARREGADO message carries a ListaCatalogos, and
 * carregarCatalogos puts its list straight into a CatalogosAdapter and sets the click listener.
 * Each row tags itself with its Catalogo, which the listener reads to pass the book's API URL on.
 */
package br.com.qualatix.livros.Fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import br.com.qualatix.livros.R;
import br.com.qualatix.livros.controller.Controller;
import br.com.qualatix.livros.objetos.Catalogo;
import br.com.qualatix.livros.objetos.ListaCatalogos;
import br.com.qualatix.livros.utils.Constantes;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ListaDestaquesFragment extends Fragment {
    private View view;
    private ListView listaCatalogos;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.activity_lista, container, false);

        // The list id from the shared layout is reused here, although this list holds catalogs.
        listaCatalogos = (ListView) view.findViewById(R.id.lista_colecoes);

        Controller controller = new Controller(getActivity(),handler);
        // No list is kept in a field, so nothing needs clearing before the request; each reply
        // installs a new adapter over the received list.
        controller.buscaDestaques();

        return view;
    }

    /**
     * Bound to the Looper of the thread that constructs the fragment. Actions other than
     * CATALOGO_CARREGADO fall through the switch and are ignored.
     */
    protected Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            Bundle params = msg.getData();
            int acao = params.getInt("Ação");

            switch (acao){
                case Constantes.CATALOGO_CARREGADO:
                    ListaCatalogos catalogos = (ListaCatalogos) params.getSerializable("Catálogo");
                    carregarCatalogos(catalogos);
            }
        }
    };


    private void carregarCatalogos(ListaCatalogos catalogos) {

        // The adapter uses the list returned by getCatalogo directly, so rows reflect exactly what
        // the reply carried.
        CatalogosAdapter catalogosAdapter = new CatalogosAdapter(catalogos.getCatalogo());
        listaCatalogos.setAdapter(catalogosAdapter);
        listaCatalogos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Catalogo catalogo = (Catalogo) view.getTag();
                Bundle bundle = new Bundle();

                // Only the book's API URL travels to the detail screen, under the "Livro URL" key.
                bundle.putString("Livro URL", catalogo.getApi_url());

                Fragment content_frame = getFragmentManager().findFragmentById(R.id.content_frame);
                // The same detail fragment opens in both branches; only the container and
                // back-stack handling differ. content_frame is replaced without a back-stack entry
                // when a fragment is found there. Otherwise list_frame is replaced and the change
                // is kept on the back stack, so Back returns to this list.
                Fragment selectedFragment = new DetalhesLivroFragment();


                if (content_frame!=null){
                    selectedFragment.setArguments(bundle);
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.replace(R.id.content_frame, selectedFragment);
                    transaction.commit();
                } else {
                    selectedFragment.setArguments(bundle);
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.replace(R.id.list_frame, selectedFragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                }

            }
        });
    }

    class CatalogosAdapter extends BaseAdapter {
        private List<Catalogo> catalogos;

        public CatalogosAdapter(List<Catalogo> catalogos) {
            this.catalogos = catalogos;
        }

        @Override
        public int getCount() {
            return catalogos.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the Catalogo; the row tag carries the item instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new row is inflated per call and convertView is ignored, so the views added to
            // lista_texto below never pile up on a reused row.
            View retval = LayoutInflater.from(parent.getContext()).inflate(R.layout.padrao_lista, null);
            Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/UniversLTStd-Cn.otf");
            Typeface bold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/UniversLTStd-BoldCn.otf");
            TextView titulo = new TextView(getActivity());
            TextView quantidadeLivros = (TextView) retval.findViewById(R.id.texto_quantidade);
            ImageView imagemIcone = (ImageView) retval.findViewById(R.id.imagem_icone);
            LinearLayout caixaTexto = (LinearLayout) retval.findViewById(R.id.lista_texto);

            titulo.setTypeface(bold);
            quantidadeLivros.setTypeface(font);

            titulo.setText(catalogos.get(position).getTitulo());



            // Author and price both get match-parent size with weight 1.0. In the horizontal box
            // this splits the width evenly: with 300 px available, each gets 150 px.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1.0f
            );


            LinearLayout caixaAutorValor = new LinearLayout(getActivity());
            caixaAutorValor.setOrientation(LinearLayout.HORIZONTAL);
            TextView autor = new TextView(getActivity());
            TextView valor = new TextView(getActivity());

            autor.setLayoutParams(param);
            valor.setLayoutParams(param);

            autor.setTypeface(font);
            valor.setTypeface(font);

            autor.setText(catalogos.get(position).getAutor());
            // The price string from getPreco is shown exactly as received, with no formatting
            // here.
            valor.setText(catalogos.get(position).getPreco());

            caixaAutorValor.addView(autor);
            caixaAutorValor.addView(valor);



            caixaTexto.addView(titulo);
            caixaTexto.addView(caixaAutorValor);


            // Exceptions from displayImage are swallowed, so a failed cover load never stops the
            // row from rendering.
            String url = catalogos.get(position).getCapa();
            try {
                ImageLoader.getInstance().displayImage(url, imagemIcone);
            } catch (Exception e){}

            // The click listener recovers the Catalogo through this tag.
            retval.setTag(catalogos.get(position));

            return retval;
        }
    }
}
