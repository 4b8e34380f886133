/*
 * Carries a single int permission value; a missing JSON field leaves it 0.
 */
package com.galmelix.aip.component_album.http.bean;

import java.io.Serializable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ChangePermissionBean implements Serializable {

    public int permission;


}
