package app.qrscan;

import android.os.Bundle;

import app.network.NetworkClient;

import java.util.Objects;

public final class RequestTask implements Runnable {

	public final NetworkClient client;
	public final String       url;
	public final ApiMethod    method;
	public final boolean      followRedirect = false;
	public final Bundle params;
	public final DeviceContext deviceContext;
	public final PayKey   options;
	public Response result;

	public RequestTask(final NetworkClient client, final String url, final ApiMethod method, final Bundle params, final DeviceContext deviceContext, final PayKey options) {
		this.client = client;
		this.url = url;
		this.method = method;
		this.params = params;
		this.deviceContext = deviceContext;
		this.options = options;
	}
	@Override public final void run() {
		Response response = NetworkClient.sendRequest(this.client, this.url, this.method, followRedirect, this.params, this.deviceContext, this.options, false);
		Objects.toString(response.status);
		// On a redirect, the request is sent once more to the returned address
		if (response.status == RequestStatus.Redirect) {
			response = NetworkClient.sendRequest(this.client, response.getBody().toString(), this.method, followRedirect, this.params, this.deviceContext, this.options, true);
		}
		result = response;
	}
}
