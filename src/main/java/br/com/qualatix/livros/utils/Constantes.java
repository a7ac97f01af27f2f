/*
 * Shared constants for the app: web service addresses, numeric codes for requested work and its
 * results, string keys for passing data, a colour table keyed by number, and the popup menu's
 * titles and icons.
 */
package br.com.qualatix.livros.utils;

import android.graphics.Color;

import br.com.qualatix.livros.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Constantes {
	/**
	 * The endpoint names below are relative paths with no host, while the device registration
	 * address is a full URL of its own.
	 */
	public static final String WEBSERVICE_URL = "http://www.publisher.example/api/";
	public static final String WEBSERVICE_CATALOGO = "catalogo.json";
	public static final String WEBSERVICE_COLECAO = "colecao.json";
	public static final String WEBSERVICE_NOTICIAS = "noticias.json";
	public static final String WEBSERVICE_EVENTOS = "eventos.json";
	public static final String WEBSERVICE_DESTAQUES = "destaques.json";
	/**
	 * Ends in the query parameter's equals sign, so the search term goes directly after it.
	 */
	public static final String WEBSERVICE_BUSCA = "catalogo.json?busca=";
	public static final String WEBSERVICE_REG_DEVICE = "http://203.0.113.10/books/devices/registraDevice";
	
	//Códigos de execução
	public static final int BUSCAR_COLECOES = 100;
	/**
	 * Counting BUSCAR_COLECOES, the request codes run from 100 to 109 without gaps. No code in
	 * this class repeats another, so one handler can tell requests, results, errors and progress
	 * apart.
	 */
	public static final int BUSCAR_CATALOGO = 101;
	public static final int BUSCAR_LIVRO = 102;
	public static final int BUSCAR_NOTICIAS = 103;
	public static final int BUSCAR_DETALHES_NOTICIA = 104;
	public static final int BUSCAR_EVENTOS = 105;
	public static final int BUSCAR_DETALHES_EVENTO = 106;
	public static final int BUSCAR_COLECOES_COVERFLOW = 107;
	public static final int BUSCAR_TERMO = 108;
	public static final int BUSCAR_DESTAQUES = 109;

	/**
	 * Joins the load-finished codes, which run from 300 to 307.
	 */
	public static final int BUSCA_TERMO_CARREGADO = 307;

	// Parâmetros de passagem de dados
	public static final String CATALOGO_ID = "Catálogo id";
	public static final String CATALOGO = "Catálogo";
	public static final String CATALOGO_NOME = "Catálogo nome";
	public static final String CATALOGO_IMAGEM = "Catálogo imagem";
	public static final String LIVRO = "Livro";
	public static final String LIVRO_URL = "Livro URL";
	public static final String NOTICIA = "Noticia";
	public static final String NOTICIA_URL = "Notícia URL";
	public static final String DETALHES_NOTICIA = "Detalhes Noticia";
	public static final String EVENTO_URL = "Evento URL";
	public static final String DETALHES_EVENTO = "Detalhes Evento";
	public static final String ACAO = "Ação";
	public static final String PROGRESSO = "PROGRESSO";
	public static final String MENSAGEM = "Mensagem";
	public static final String ITEM_MENU = "Item de Menu";
	/**
	 * These four labels hold the same text as the menuTitulos entries, so they match the titles
	 * that MenuAdapter sets as row tags.
	 */
	public static final String NOTICIAS = "NOTÍCIAS";
	public static final String LANCAMENTOS = "LANÇAMENTOS";
	public static final String COLECOES = "COLEÇÕES";
	public static final String EVENTOS = "EVENTOS";

	public static final String TERMO_BUSCA = "Termo de Busca";

	//Respostas
	public static final int ERRO_CONEXAO = 401;
	public static final int ERRO_COMUNICACAO_SERVIDOR = 404;
	public static final int SEM_RESULTADOS = 405;

	public static final int COLECOES_CARREGADO = 300;
	public static final int CATALOGO_CARREGADO = 301;
	public static final int LIVRO_CARREGADO = 302;
	public static final int NOTICIAS_CARREGADO = 303;
	public static final int DETALHES_NOTICIA_CARREGADO = 304;
	public static final int EVENTOS_CARREGADO = 305;
	public static final int DETALHES_EVENTO_CARREGADO = 306;
	public static final int DETALHES_NOTICIA_ERRO = 504;
	
	public static final int ATUALIZAR_PROGRESSO = 400;
	
	public static final int IMAGEM_CARREGADA = 601;
	public static final int ERRO_IMAGEM = 602;
	
	/**
	 * Colours are keyed by the numbers 1 to 9, 12 and 14. get returns null for any other key, and
	 * unboxing that null to int throws.
	 */
	public static final HashMap<Integer,Integer> CORES = new HashMap<Integer, Integer>() {	
		{
			put(1, Color.rgb(75,187,147));
			put(2, Color.rgb(181,211,147));
			put(3, Color.rgb(211,172,41));
			put(14, Color.rgb(76,77,79));
			put(4, Color.rgb(246,140,142));
			put(5, Color.rgb(248,137,22));
			put(6, Color.rgb(175,95,166));
			put(7, Color.rgb(140,166,179));
			put(8, Color.rgb(67,200,245));
			put(9, Color.rgb(133,121,185));
			put(12, Color.rgb(1,94,135));
		}
	};
	
	/**
	 * This order sets the menu rows, and PopUp reports a tap by row position. The entries must
	 * line up one to one with menuImagens.
	 */
	public static final List<String> menuTitulos = new ArrayList<String>(){
	{
		add("COLEÇÕES");
		add("LANÇAMENTOS");
		add("NOTÍCIAS");
		add("EVENTOS");
	}};
	
	public static final List<Integer> menuImagens = new ArrayList<Integer>() {
	{
		add(R.drawable.colecoes);
		add(R.drawable.lancamentos);
		add(R.drawable.noticias);
		add(R.drawable.eventos);
	}};
}
