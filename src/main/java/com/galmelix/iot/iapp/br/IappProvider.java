/*
 * Empty marker type taken by IappComponentManager.registerProviderInfo.
 */
package com.galmelix.iot.iapp.br;

public interface IappProvider {
}
