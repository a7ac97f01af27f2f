/*
 * Lists news items fetched through Controller and opens a news detail screen for the one tapped.
 * onCreateView empties noticia and asks Controller for news, passing this fragment's handler. A
 * NOTICIAS_CARREGADO message carries a ListaNoticias, and carregarNoticias appends its items to
 * noticia, wraps that list in NoticiasAdapter and sets the click listener. Each row shows a title
 * and image and keeps its Noticias in its tag for the listener.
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
import br.com.qualatix.livros.objetos.ListaNoticias;
import br.com.qualatix.livros.objetos.Noticias;
import br.com.qualatix.livros.utils.Constantes;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ListaNoticiasFragment extends Fragment {

    /**
     * Handed to the adapter by reference and kept across view recreation, so it is emptied before
     * every fetch.
     */
    private List<Noticias> noticia = new ArrayList<Noticias>();
    private View view;
    private ListView listaNoticias;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        view = inflater.inflate(R.layout.activity_lista, container, false);

        listaNoticias = (ListView) view.findViewById(R.id.lista_colecoes);

        Controller controller = new Controller(getActivity(), handler);
        // Without the clear, 6 items already held plus 6 received would show 12 rows after a
        // recreated view.
        noticia.clear();
        controller.buscaNoticia();

        return view;
    }

    /**
     * Bound to the Looper of the thread that constructs the fragment; actions other than
     * NOTICIAS_CARREGADO are ignored.
     */
    protected Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // A reply that comes once the fragment has left its activity has no screen to fill.
            if (getActivity() == null) {
                return;
            }
            Bundle params = msg.getData();
            int acao = params.getInt("Ação");

            switch (acao){
                case Constantes.NOTICIAS_CARREGADO:
                    // getSerializable gives null when "NOTÍCIAS" is absent, and carregarNoticias
                    // would then fail on getNoticias.
                    ListaNoticias noticias = (ListaNoticias) params.getSerializable("NOTÍCIAS");
                    carregarNoticias(noticias);
            }
        }
    };

    private void carregarNoticias(ListaNoticias noticias) {
        noticia.addAll(noticias.getNoticias());
        // Each reply builds a new adapter over the same noticia list instance.
        NoticiasAdapter noticiasAdapter = new NoticiasAdapter(noticia);
        listaNoticias.setAdapter(noticiasAdapter);
        listaNoticias.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Noticias noticias = (Noticias) view.getTag();
                Bundle bundle = new Bundle();

                // Only the item's API URL is handed on, under the "Notícia URL" key.
                bundle.putString("Notícia URL", noticias.getApi_url());

                // With a fragment found in content_frame, the detail replaces it without a
                // back-stack entry. Otherwise it replaces this list in list_frame and goes on the
                // back stack, so Back returns here.
                Fragment content_frame = getFragmentManager().findFragmentById(R.id.content_frame);
                Fragment selectedFragment = new DetalhesNoticiasFragment();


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

    class NoticiasAdapter extends BaseAdapter {
        private List<Noticias> noticias;

        public NoticiasAdapter(List<Noticias> noticias) {
            this.noticias = noticias;
        }

        @Override
        public int getCount() {
            return noticias.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the Noticias; the listener reads the item from the row
            // tag.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Each call inflates a new row without reusing convertView, so the added title never
            // stacks on an old one.
            View retval = LayoutInflater.from(parent.getContext()).inflate(R.layout.padrao_lista, null);
            Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/UniversLTStd-Cn.otf");
            TextView title = new TextView(getActivity());
            TextView quantidadeLivros = (TextView) retval.findViewById(R.id.texto_quantidade);
            ImageView imagemIcone = (ImageView) retval.findViewById(R.id.imagem_icone);
            LinearLayout caixaTexto = (LinearLayout) retval.findViewById(R.id.lista_texto);


            title.setTypeface(font);
            quantidadeLivros.setTypeface(font);


            title.setText(noticias.get(position).getTitulo());

            String url = noticias.get(position).getImagem();
            try {
                // Any exception from displayImage is swallowed, keeping the row visible without
                // its image.
                ImageLoader.getInstance().displayImage(url, imagemIcone);
            } catch (Exception e){}


            caixaTexto.addView(title);

            // The click listener depends on this tag to find the tapped Noticias.
            retval.setTag(noticias.get(position));

            return retval;
        }
    }
}
