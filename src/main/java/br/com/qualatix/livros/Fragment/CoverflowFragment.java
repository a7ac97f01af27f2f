/*
 * Shows the collections as a cover flow on the tablet, with a header bar above it for the
 * collection currently selected. onCreateView inflates the layout, reads the ListaColecoes from
 * the activity intent and hands it to carregarColecoes. That method copies the items into colecao,
 * the same list the adapter wraps, so listener positions index into it directly. Selecting a cover
 * rebuilds the header, and tapping one opens BaseTabletActivity for that collection. The adapter
 * draws each cover as a stack of randomly tilted blank cards topped by the first catalogue's
 * cover, with the collection title above.
 */
package br.com.qualatix.livros.Fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.technikum.mti.fancycoverflow.FancyCoverFlow;
import at.technikum.mti.fancycoverflow.FancyCoverFlowAdapter;
import at.technikum.mti.fancycoverflow.OnChangeCoverListener;

import br.com.qualatix.livros.BaseTabletActivity;
import br.com.qualatix.livros.R;
import br.com.qualatix.livros.objetos.Colecoes;
import br.com.qualatix.livros.objetos.ListaCatalogos;
import br.com.qualatix.livros.objetos.ListaColecoes;
import br.com.qualatix.livros.utils.Constantes;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CoverflowFragment extends Fragment {

    /**
     * Root of the inflated layout; carregarColecoes looks the cover flow up in it, so it must be
     * set first.
     */
    private View view;
    /**
     * Holds the catalogue header; carregarCabecalhoCatalogo keeps at most one view in it.
     */
    private LinearLayout caixaHeader;
    /**
     * Shared by reference with the adapter. Both listeners index it by position, so it must keep
     * the same items in the same order the adapter shows.
     */
    private List<Colecoes> colecao = new ArrayList<Colecoes>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view  = inflater.inflate(R.layout.coverflow, container, false);

        caixaHeader = (LinearLayout) view.findViewById(R.id.caixa_grid_header);

        // The splash screen puts the list under this key. Without the extra, colecoes is null and
        // carregarColecoes fails on getColecao.
        ListaColecoes colecoes = (ListaColecoes) getActivity().getIntent().getSerializableExtra("COLEÇÕES");

        carregarColecoes(colecoes);

        return view;
    }

    /**
     * Rebuilds the header for one collection: the id picks the bar colour, and the image and name
     * fill the icon and text. Old children are removed first, so moving the selection leaves a
     * single header rather than a growing row.
     */
    public void carregarCabecalhoCatalogo(int catalogoID, String catalogoImagem, String catalogoNome){
        if(caixaHeader.getChildCount() > 0){
            caixaHeader.removeAllViewsInLayout();
        }

        View v = LayoutInflater.from(getActivity()).inflate(R.layout.padrao_cabecalho_catalogo, null);
        LinearLayout barra = (LinearLayout) v.findViewById(R.id.caixa_cabecalho_catalogo);
        ImageView imagem = (ImageView) v.findViewById(R.id.imagem_cabecalho_catalogo);
        TextView texto = (TextView) v.findViewById(R.id.texto_cabecalho_catalogo);

        // Constantes.CORES must have an entry for this catalogue id, since the id itself is passed
        // to get.
        barra.setBackgroundColor(Constantes.CORES.get(catalogoID));
        texto.setText(catalogoNome);

        // A loading error is only logged; the header is still added with its colour and name.
        try{
            ImageLoader.getInstance().displayImage(catalogoImagem, imagem);
        }catch(Exception e){
            Log.i("IMAGEM", "ERRO");
        }

        caixaHeader.addView(v);
    }

    /**
     * Sets both listeners before filling colecao and setting the adapter, so the data they read is
     * in place once the cover flow has items.
     */
    private void carregarColecoes(ListaColecoes colecoes){

        //Encontrar coverFlow
        final FancyCoverFlow fancyCoverFlow = (FancyCoverFlow) view.findViewById(R.id.fancyCoverFlow);

        //Recuperar altura e largura da tela.
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int alturaPai = metrics.heightPixels;

        //Define temporariamente a altura da coverflow
        fancyCoverFlow.setY((alturaPai/2)/2);

        //Quando clicar
        fancyCoverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the adapter index, which matches colecao because the adapter wraps
                // this same list.
                Colecoes col = colecao.get(position);

                //Inicia a BaseTabletActivity passando os dados da coleção selecionada
                Intent it = new Intent(getActivity(), BaseTabletActivity.class);

                // Without ITEM_MENU or TERMO_BUSCA, BaseTabletActivity shows the collections list
                // beside a GridCatalogosFragment whose arguments are these extras.
                it.putExtra("Catálogo id", col.getId());
                it.putExtra("Catálogo imagem", col.getImagem());
                it.putExtra("Catálogo nome", col.getTitulo());
                it.putExtra("COLEÇÕES", col);

                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(it);
            }
        });

        // Quando passar de item
        fancyCoverFlow.setCallbackDuringFling(true);
        // With setCallbackDuringFling(true) the header follows each cover passed during a fling,
        // not only the one where it stops.
        fancyCoverFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long itemId) {
                // The item comes from getSelectedItemPosition rather than the position argument,
                // read once for each field.
                int id = colecao.get(fancyCoverFlow.getSelectedItemPosition()).getId();
                String catalogoImagem = colecao.get(fancyCoverFlow.getSelectedItemPosition()).getImagem();
                String catalogoNome = colecao.get(fancyCoverFlow.getSelectedItemPosition()).getTitulo();

                carregarCabecalhoCatalogo(id, catalogoImagem, catalogoNome);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //montar lista com as coleções
        colecao.addAll(colecoes.getColecao());

        //Inicializar adapter
        final ColecoesCoverflowAdapter adapter = new ColecoesCoverflowAdapter(getActivity().getApplicationContext(), colecao);

        //Carregar coverflow com a lista de coleções
        fancyCoverFlow.setAdapter(adapter);
    }

    /**
     * Cover item view: a vertical LinearLayout whose first child is the title in the asset font.
     * getCoverFlowItem appends the card stack after it and relies on the title staying at index 0.
     */
    private static class CustomViewGroup extends LinearLayout  {

        private TextView textView;

        private CustomViewGroup(Context context, final Colecoes colecoes, ViewGroup viewGroup) {
            super(context);

            // The font is loaded again for each new item view; reused views keep theirs.
            Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/UniversLTStd-Cn.otf");

            this.setOrientation(VERTICAL);

            textView = new TextView(context);
            textView.setTypeface(font);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(layoutParams);

            this.addView(textView);
        }

        private TextView getTextView() {
            return this.textView;
        }
    }

    /**
     * Feeds the cover flow from the list it is given, using the list index as item id. It reports
     * each view it builds to an optional OnChangeCoverListener.
     */
    private static class ColecoesCoverflowAdapter extends FancyCoverFlowAdapter implements OnChangeCoverListener {
        private List<Colecoes> colecoes;
        private Context context;

        public ColecoesCoverflowAdapter(Context c, List<Colecoes> colecoes) {
            this.colecoes = colecoes;
            this.context = c;
        }

        @Override
        public int getCount() {
            return colecoes.size();
        }

        @Override
        public Colecoes getItem(int i) {
            return colecoes.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Stays null unless set, and then onChangeConver does nothing.
         */
        OnChangeCoverListener onChangeCoverListener = null;

        public void setOnChangeCoverListener(OnChangeCoverListener l){
            this.onChangeCoverListener = l;
        }

        @Override
        public void onChangeConver(View v, boolean forward, int position){
            if(onChangeCoverListener != null)
                onChangeCoverListener.onChangeConver(v, forward , position);
        }


        /**
         * Monta o item da coverflow: capas empilhadas da coleção,
         * a capa do primeiro catálogo por cima e o título da coleção.
         */
        @Override
        public View getCoverFlowItem(final int i, View reuseableView, ViewGroup viewGroup) {
            CustomViewGroup defaultView = null;

            if (reuseableView != null) {
                defaultView = (CustomViewGroup) reuseableView;
                // The stack of the cover it showed before goes; the title stays and is reset below.
                defaultView.removeViews(1, defaultView.getChildCount() - 1);
            } else {
                defaultView = new CustomViewGroup(viewGroup.getContext(), colecoes.get(i), viewGroup);
                // New views get a fixed 300 by 600 slot in the cover flow; reused views keep the
                // one they had.
                defaultView.setLayoutParams(new FancyCoverFlow.LayoutParams(300, 600));
            }

            // The intrinsic size of fundo_livro scales every card. The box is 2.4 times it and
            // each card 1.8 times, so a 100 by 150 drawable gives a 240 by 360 box holding 180 by
            // 270 cards, centred.
            int mHeight = context.getResources().getDrawable(R.drawable.fundo_livro).getIntrinsicHeight();
            int mWidth = context.getResources().getDrawable(R.drawable.fundo_livro).getIntrinsicWidth();

            RelativeLayout caixaRevistas = new RelativeLayout(context);
            caixaRevistas.setLayoutParams(new ViewGroup.LayoutParams((int)(mWidth * 2.4f), (int)(mHeight * 2.4f)));

            // The cap is 4, and the loop below runs from 0 to totalLivros inclusive, so the stack
            // has one card more than the count: 0 books give 1 card, 7 books give 5.
            int totalLivros = colecoes.get(i).getTotal_livros();
            if(totalLivros >= 4)
                totalLivros = 4;

            //Empilhar capas de fundo
            for (int a = 0; a <= totalLivros; a++) {
               caixaRevistas.addView(criarCapa(mHeight, mWidth));
            }

            defaultView.addView(caixaRevistas);

            // A collection without catalogs (none yet, or their first page failed to load) gets
            // no front cover image.
            ListaCatalogos catalogos = colecoes.get(i).getListCatalogos();
            String url = catalogos == null || catalogos.getCatalogo().isEmpty() ? null
                    : catalogos.getCatalogo().get(0).getCapa();

            ImageView imagem = new ImageView(context);

            ImageLoader.getInstance().displayImage(url, imagem);

            // The front card is made like the background ones, so it is tilted at random too. It
            // is added last, so it draws on top of the stack.
            RelativeLayout v = criarCapa(mHeight, mWidth);
            v.addView(imagem);

            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            imagem.setLayoutParams(p);
            // FIT_XY stretches the cover to fill the whole card, whatever its proportions.
            imagem.setScaleType(ImageView.ScaleType.FIT_XY);
            caixaRevistas.addView(v);

            // Mostrar o título da coleção
            TextView textView = defaultView.getTextView();
            textView.setText(colecoes.get(i).getTitulo());

            // The tag carries the collection shown, for code that has only the view.
            defaultView.setTag(colecoes.get(i));

            // Call the listener with the current view.
            // In many cases it is quite useful to execute
            // some animation.
            // -> It is ok if onChangeConver is called when
            // positions are changed because a reuseableView
            // will be used. This reuseableView could have
            // the same view.
            // Keep this in mind when executing some animations.
            onChangeConver(defaultView, true, i);

            return defaultView;
        }

        /**
         * Builds one blank card 1.8 times the base drawable size, centred in the box and rotated
         * by a whole number of degrees from -10 to 9. A new Random per card means the tilt changes
         * each time a view is rebuilt.
         */
        public RelativeLayout criarCapa(int mHeight, int mWidth){
            Random rand = new Random();

            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams((int)(mWidth * 1.8f), (int)(mHeight * 1.8f));
            p.addRule(RelativeLayout.CENTER_IN_PARENT);

            RelativeLayout v = new RelativeLayout(context);
            v.setLayoutParams(p);
            v.setBackgroundResource(R.drawable.retangulo);
            v.setRotation(rand.nextInt(20) - 10);

            return v;
        }
    }
}
