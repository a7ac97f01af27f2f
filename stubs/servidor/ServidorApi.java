/*
 * Stand-in for the publisher's JSON web API, which can't be had here: a small working server that
 * answers what the app's Webservice asks, computed from its own data file (dados.json) and
 * placeholder images beside it. Lists come in pages of POR_PAGINA items, with page.next null on the
 * last page; each api_url leads to that item's detail document. Anything else answers 404.
 * Run it by hand with its main, or in-process with iniciar().
 */
package servidor;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Loads dados.json once per created server and routes every request through responder, which first
 * tries a classpath image under /imagens/, then asks json to build a reply from the request path,
 * the decoded query and the Host header. json builds list replies from summaries cut into pages by
 * pagina, and sends any unmatched path to detalhe, which matches the DETALHE pattern. A null reply
 * or a NumberFormatException ends in 404. iniciar and parar share the static emExecucao under one
 * lock, while main starts a server that emExecucao does not track.
 */
public class ServidorApi {

    private static final int POR_PAGINA = 3;
    private static final Pattern DETALHE = Pattern.compile("/api/(livro|noticia|evento)/(\\d+)\\.json");
    private static HttpServer emExecucao;

    private final JsonObject dados;

    private ServidorApi(JsonObject dados) {
        this.dados = dados;
    }

    /** Starts the server on 127.0.0.1:80 in this process, once. */
    public static synchronized void iniciar() throws IOException {
        if (emExecucao == null) {
            emExecucao = criar(80);
        }
    }

    public static synchronized void parar() {
        if (emExecucao != null) {
            emExecucao.stop(0);
            emExecucao = null;
        }
    }

    /** Optional argument: the port (80 by default). */
    public static void main(String[] args) throws IOException {
        int porta = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        criar(porta);
        System.out.println("API em http://127.0.0.1:" + porta + "/api/");
    }

    private static HttpServer criar(int porta) throws IOException {
        JsonObject dados;
        try (InputStream in = ServidorApi.class.getResourceAsStream("dados.json")) {
            dados = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        ServidorApi api = new ServidorApi(dados);
        HttpServer servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", porta), 0);
        servidor.createContext("/", api::responder);
        servidor.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "ServidorApi");
            t.setDaemon(true);
            return t;
        }));
        servidor.start();
        return servidor;
    }

    private void responder(HttpExchange troca) throws IOException {
        String caminho = troca.getRequestURI().getPath();
        Map<String, String> query = parametros(troca.getRequestURI().getRawQuery());
        String base = "http://" + troca.getRequestHeaders().getFirst("Host");
        try {
            if (caminho.startsWith("/imagens/") && !caminho.contains("..")) {
                InputStream imagem = ServidorApi.class.getResourceAsStream(caminho.substring(1));
                if (imagem != null) {
                    try (InputStream in = imagem) {
                        enviar(troca, 200, "image/png", in.readAllBytes());
                    }
                    return;
                }
            }
            JsonElement resposta = json(caminho, query, base);
            if (resposta != null) {
                enviar(troca, 200, "application/json; charset=utf-8",
                        new Gson().toJson(resposta).getBytes(StandardCharsets.UTF_8));
                return;
            }
        } catch (NumberFormatException e) {
            // A malformed number is a request this API doesn't know.
        }
        enviar(troca, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
    }

    private JsonElement json(String caminho, Map<String, String> query, String base) {
        int page = query.containsKey("page") ? Integer.parseInt(query.get("page")) : 1;
        switch (caminho) {
            case "/api/colecao.json": {
                JsonArray colecoes = new JsonArray();
                for (JsonElement c : dados.getAsJsonArray("colecoes")) {
                    colecoes.add(resumoColecao(c.getAsJsonObject(), base));
                }
                JsonObject r = pagina(colecoes, page, "colecao");
                r.addProperty("total_colecoes", colecoes.size());
                return r;
            }
            case "/api/catalogo.json": {
                JsonArray livros;
                if (query.containsKey("busca")) {
                    livros = buscar(query.get("busca"), base);
                } else if (query.containsKey("colecao_id")) {
                    JsonObject colecao = colecao(Integer.parseInt(query.get("colecao_id")));
                    if (colecao == null) {
                        return null;
                    }
                    livros = resumos(colecao.getAsJsonArray("livros"), base);
                } else {
                    return null;
                }
                JsonObject r = pagina(livros, page, "livros");
                r.addProperty("total", livros.size());
                return r;
            }
            case "/api/destaques.json": {
                JsonArray livros = new JsonArray();
                for (JsonElement id : dados.getAsJsonArray("destaques")) {
                    livros.add(resumoLivro(livro(id.getAsInt()), base));
                }
                JsonObject r = pagina(livros, page, "livros");
                r.addProperty("total", livros.size());
                return r;
            }
            case "/api/noticias.json":
                return pagina(itens("noticias", base), page, "noticias");
            case "/api/eventos.json":
                return pagina(itens("eventos", base), page, "eventos");
            default:
                return detalhe(caminho, base);
        }
    }

    /** The detail document behind an api_url: one book, news item or event. */
    private JsonElement detalhe(String caminho, String base) {
        Matcher m = DETALHE.matcher(caminho);
        if (!m.matches()) {
            return null;
        }
        int id = Integer.parseInt(m.group(2));
        if (m.group(1).equals("livro")) {
            JsonObject livro = livro(id);
            if (livro == null) {
                return null;
            }
            JsonObject r = livro.deepCopy();
            r.remove("id");
            r.addProperty("capa", imagem(base, livro.get("capa")));
            r.addProperty("colecao", colecaoDoLivro(id).get("titulo").getAsString());
            return r;
        }
        for (JsonElement item : itens(m.group(1).equals("noticia") ? "noticias" : "eventos", base)) {
            if (item.getAsJsonObject().get("id").getAsInt() == id) {
                return item;
            }
        }
        return null;
    }

    private JsonObject pagina(JsonArray todos, int page, String chave) {
        JsonArray itens = new JsonArray();
        int inicio = (page - 1) * POR_PAGINA;
        for (int i = Math.max(inicio, 0); i < Math.min(inicio + POR_PAGINA, todos.size()); i++) {
            itens.add(todos.get(i));
        }
        JsonObject paginas = new JsonObject();
        if (inicio + POR_PAGINA < todos.size()) {
            paginas.addProperty("next", page + 1);
        } else {
            paginas.add("next", JsonNull.INSTANCE);
        }
        JsonObject r = new JsonObject();
        r.add(chave, itens);
        r.add("page", paginas);
        return r;
    }

    /** The books whose title or author holds the term, in any case. */
    private JsonArray buscar(String termo, String base) {
        String t = termo.toLowerCase(Locale.ROOT);
        JsonArray achados = new JsonArray();
        for (JsonElement c : dados.getAsJsonArray("colecoes")) {
            for (JsonElement l : c.getAsJsonObject().getAsJsonArray("livros")) {
                JsonObject livro = l.getAsJsonObject();
                if (livro.get("titulo").getAsString().toLowerCase(Locale.ROOT).contains(t)
                        || livro.get("autor").getAsString().toLowerCase(Locale.ROOT).contains(t)) {
                    achados.add(resumoLivro(livro, base));
                }
            }
        }
        return achados;
    }

    private JsonObject resumoColecao(JsonObject c, String base) {
        JsonObject r = new JsonObject();
        r.add("id", c.get("id"));
        r.addProperty("total_livros", c.getAsJsonArray("livros").size());
        r.addProperty("imagem", imagem(base, c.get("imagem")));
        r.add("titulo", c.get("titulo"));
        r.addProperty("livros_url", base + "/api/catalogo.json?colecao_id=" + c.get("id").getAsInt());
        return r;
    }

    private JsonArray resumos(JsonArray livros, String base) {
        JsonArray r = new JsonArray();
        for (JsonElement l : livros) {
            r.add(resumoLivro(l.getAsJsonObject(), base));
        }
        return r;
    }

    private JsonObject resumoLivro(JsonObject livro, String base) {
        JsonObject r = new JsonObject();
        for (String campo : new String[] {"id", "titulo", "autor", "preco"}) {
            r.add(campo, livro.get(campo));
        }
        r.addProperty("capa", imagem(base, livro.get("capa")));
        r.addProperty("api_url", base + "/api/livro/" + livro.get("id").getAsInt() + ".json");
        return r;
    }

    /** News items or events with their image URLs and api_url filled in. */
    private JsonArray itens(String chave, String base) {
        String tipo = chave.equals("noticias") ? "noticia" : "evento";
        JsonArray r = new JsonArray();
        for (JsonElement e : dados.getAsJsonArray(chave)) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            item.addProperty("imagem", imagem(base, item.get("imagem")));
            if (item.has("imagens")) {
                JsonArray imagens = new JsonArray();
                for (JsonElement nome : item.getAsJsonArray("imagens")) {
                    imagens.add(imagem(base, nome));
                }
                item.add("imagens", imagens);
            }
            item.addProperty("api_url", base + "/api/" + tipo + "/" + item.get("id").getAsInt() + ".json");
            r.add(item);
        }
        return r;
    }

    private JsonObject colecao(int id) {
        for (JsonElement c : dados.getAsJsonArray("colecoes")) {
            if (c.getAsJsonObject().get("id").getAsInt() == id) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject colecaoDoLivro(int idLivro) {
        for (JsonElement c : dados.getAsJsonArray("colecoes")) {
            for (JsonElement l : c.getAsJsonObject().getAsJsonArray("livros")) {
                if (l.getAsJsonObject().get("id").getAsInt() == idLivro) {
                    return c.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private JsonObject livro(int id) {
        JsonObject colecao = colecaoDoLivro(id);
        if (colecao == null) {
            return null;
        }
        for (JsonElement l : colecao.getAsJsonArray("livros")) {
            if (l.getAsJsonObject().get("id").getAsInt() == id) {
                return l.getAsJsonObject();
            }
        }
        return null;
    }

    private static String imagem(String base, JsonElement nome) {
        return base + "/imagens/" + nome.getAsString();
    }

    private static Map<String, String> parametros(String query) {
        Map<String, String> r = new HashMap<>();
        if (query != null) {
            for (String par : query.split("&")) {
                int i = par.indexOf('=');
                if (i > 0) {
                    r.put(par.substring(0, i), URLDecoder.decode(par.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return r;
    }

    private static void enviar(HttpExchange troca, int status, String tipo, byte[] corpo) throws IOException {
        troca.getResponseHeaders().set("Content-Type", tipo);
        troca.sendResponseHeaders(status, corpo.length);
        try (OutputStream out = troca.getResponseBody()) {
            out.write(corpo);
        }
    }
}
