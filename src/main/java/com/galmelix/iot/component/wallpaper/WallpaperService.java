package com.galmelix.iot.component.wallpaper;

import com.galmelix.iot.iapp.bcs.api.CustomBaseService;
import com.galmelix.iot.iapp.br.annotation.Service;

import java.util.List;
import java.util.Map;

/**
 *
 * Sample Service Code Template.
 * Developer should add @Service("ServiceName") to make iApp system able to spot your entry
 *
 */
@Service("WallpaperService")
public class WallpaperService extends CustomBaseService {

    /**
     * This service has nothing to start.
     */
    @Override
    public void onServiceStart() {

    }


    /**
     *
     * Implement for request service
     *
     * @param schema  - call schema
     * @param method  - call method
     * @param context  - call context
     * @param headers - headers
     * @param params - call params
     * @param postData - Call Data
     * @return {@link java.lang.String}
     */
    @Override
    public String execute(String schema,
                          String method,
                          String context,
                          Map<String, String> headers,
                          Map<String, List<String>> params,
                          byte[] postData) {
        // Only the getTime method is handled. It returns a text line that ends with the current
        // epoch milliseconds. Every other method returns null, whatever the schema.
        if ("getTime".equals(method)) {
            return "Sample xxx service return current time stamp 5 change: "+System.currentTimeMillis();
        }
        return null;
    }
}
