/*
 * Lists events fetched through Controller and opens an event detail screen for the one tapped.
 * onCreateView empties eventosLista and asks Controller for events, passing this fragment's
 * handler. An EVENTOS_CARREGADO message carries a ListaEventos, and carregarEventos appends its
 * events to eventosLista, wraps that list in EventosAdapter and sets the click listener. Rows show
 * title, date and place, and each row's tag holds its Evento for the listener to read.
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
import br.com.qualatix.livros.objetos.Evento;
import br.com.qualatix.livros.objetos.ListaEventos;
import br.com.qualatix.livros.utils.Constantes;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ListaEventosFragment extends Fragment {
    private View view;
    private ListView listaEventos;
    /**
     * Shared by reference with the adapter and kept across view recreation, which is why
     * onCreateView clears it before each fetch.
     */
    private List<Evento> eventosLista = new ArrayList<Evento>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.activity_lista, container, false);

        listaEventos = (ListView) view.findViewById(R.id.lista_colecoes);

        Controller controller = new Controller(getActivity(), handler);
        // Without this clear, a recreated view would append onto the earlier events: 4 held plus 4
        // received would show 8 rows.
        eventosLista.clear();
        controller.buscaEvento();

        return view;
    }

    /**
     * Bound to the Looper of the thread that constructs the fragment. Only EVENTOS_CARREGADO is
     * acted on.
     */
    protected Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            Bundle params = msg.getData();
            int acao = params.getInt("Ação");

            switch (acao){
                case Constantes.EVENTOS_CARREGADO:
                    // A missing "EVENTOS" entry yields null, and carregarEventos would then fail
                    // on getEventos.
                    ListaEventos eventos = (ListaEventos) params.getSerializable("EVENTOS");
                    carregarEventos(eventos);
            }
        }
    };

    private void carregarEventos(ListaEventos eventos) {

        eventosLista.addAll(eventos.getEventos());
        EventosAdapter eventosAdapter = new EventosAdapter(eventosLista);
        listaEventos.setAdapter(eventosAdapter);
        listaEventos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Evento evento = (Evento) view.getTag();
                Bundle bundle = new Bundle();

                bundle.putString("Evento URL", evento.getApi_url());

                // If a fragment sits in content_frame, the detail replaces it there without a
                // back-stack entry. Otherwise it replaces this list in list_frame and is added to
                // the back stack, so Back returns to the events.
                Fragment content_frame = getFragmentManager().findFragmentById(R.id.content_frame);
                Fragment selectedFragment = new DetalhesEventoFragment();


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

    class EventosAdapter extends BaseAdapter {
        private List<Evento> eventos;

        public EventosAdapter(List<Evento> eventos) {
            this.eventos = eventos;
        }

        @Override
        public int getCount() {
            return eventos.size();
        }

        @Override
        public Object getItem(int position) {
            // Gives back the position; the Evento itself is read from the row tag.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A fresh row is inflated each call with convertView unused, so title, date and place
            // are appended in that order to an empty lista_texto.
            View retval = LayoutInflater.from(parent.getContext()).inflate(R.layout.padrao_lista, null);
            Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/UniversLTStd-Cn.otf");
            TextView title = new TextView(getActivity());
            // Only title and quantidadeLivros get the asset font; date and place keep the default
            // typeface.
            TextView data = new TextView(getActivity());
            TextView local = new TextView(getActivity());
            TextView quantidadeLivros = (TextView) retval.findViewById(R.id.texto_quantidade);
            ImageView imagemIcone = (ImageView) retval.findViewById(R.id.imagem_icone);
            LinearLayout caixaTexto = (LinearLayout) retval.findViewById(R.id.lista_texto);


            title.setTypeface(font);
            quantidadeLivros.setTypeface(font);


            title.setText(eventos.get(position).getTitulo());
            // The event date string is displayed as received, with no parsing or formatting.
            data.setText(eventos.get(position).getData_evento());
            local.setText(eventos.get(position).getLocal());


            String url = eventos.get(position).getImagem();
            try {
                ImageLoader.getInstance().displayImage(url, imagemIcone);
            } catch (Exception e){}


            caixaTexto.addView(title);
            caixaTexto.addView(data);
            caixaTexto.addView(local);

            // The click listener reads the Evento back from this tag.
            retval.setTag(eventos.get(position));

            return retval;
        }
    }
}
