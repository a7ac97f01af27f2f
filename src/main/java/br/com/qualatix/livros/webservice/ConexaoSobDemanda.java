/*
 * Performs one HTTP GET per instance and hands back the reply body as a single string. conectar
 * stores the response in a field and receber reads it, so receber is meaningful only after
 * conectar on the same object. alocarRecurso returns a new instance, which keeps each request's
 * response apart from the others.
 */
package br.com.qualatix.livros.webservice;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ConexaoSobDemanda extends Conexao {

	protected HttpClient httpClient;
	/**
	 * Set by conectar and read by receber; null when the request threw.
	 */
	protected HttpResponse response;
	protected Integer TIMEOUT_MILLISEC = 10000; // = 10 seconds
	protected String URL = "";
	@Override
	protected void conectar(String url) {
		// A new client on every call, so nothing is reused between requests.
		httpClient = new DefaultHttpClient();
		HttpGet httpget = new HttpGet(url);
		// A request that fails leaves no reply behind, not the one before it.
		response = null;

		try {
			response = httpClient.execute(httpget);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	    
	}

	@Override
	public void enviar(String mensagemJSON) {
	}

	@Override
	public String receber() {
		if (response == null) {
			// conectar got no reply.
			return null;
		}
		BufferedReader reader = null;
		try {
	        // check for success
			StringBuilder builder = new StringBuilder();
	        StatusLine statusLine = response.getStatusLine();
	        int statusCode = statusLine.getStatusCode();
	        // Only a 200 yields a body; any other status, such as 404, falls through to return
	        // null.
	        if (statusCode == 200) {
	            HttpEntity entity = response.getEntity();
	            InputStream content = entity.getContent();
	            reader = new BufferedReader(new InputStreamReader(content));
	            String line;
	            // readLine drops line terminators, so a body of two lines "{" and "}" comes back
	            // as "{}".
	            while ((line = reader.readLine()) != null) {
	                builder.append(line);
	            }
	            return builder.toString();
	        } else {
	            Log.d("JSON", "Failed to download file");
	        }
		} catch (IllegalStateException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs on the success return as well as on errors; closing the reader also closes the
			// entity stream.
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return null;
	}

	@Override
	public void desconectar() {
	}

	@Override
	public Conexao alocarRecurso() {

		// A fresh object each time, so its response field starts null and belongs to a single
		// request.
		return new ConexaoSobDemanda();
	}

	@Override
	public void liberarRecurso() {
	}

}
