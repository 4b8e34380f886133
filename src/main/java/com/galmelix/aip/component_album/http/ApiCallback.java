package com.galmelix.aip.component_album.http;

import com.galmelix.iot.hrc.library.base.BaseModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ApiCallback<T extends BaseModel> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Non-2xx HTTP statuses are passed to onError; otherwise implementers get only the body
        // and should check isSuccess().
        if (!response.isSuccessful()) {
            onError(call, new Exception("HTTP " + response.code() + " " + response.message()));
            return;
        }
        T body = response.body();
        onResponse(call, body);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onError(call, t);
    }

    public abstract void onError(Call<T> call, Throwable t);

    public abstract void onResponse(Call<T> call, T t);
}
