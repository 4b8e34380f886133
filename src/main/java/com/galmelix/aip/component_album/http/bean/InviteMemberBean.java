/*
 * Holds a single int id read from JSON, ignoring any other properties.
 */
package com.galmelix.aip.component_album.http.bean;

import java.io.Serializable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InviteMemberBean implements Serializable


  {
    public int id;
  }
