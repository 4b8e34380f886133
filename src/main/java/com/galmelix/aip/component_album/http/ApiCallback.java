package com.galmelix.aip.component_album.http;

import com.galmelix.iot.hrc.library.base.BaseModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ApiCallback<T extends BaseModel> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // HTTP status is not checked here; implementers get only the body and should check
        // isSuccess().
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
