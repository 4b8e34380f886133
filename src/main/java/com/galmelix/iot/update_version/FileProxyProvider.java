/*
 * Holds only constants, exposed through IappProvider: the androidx FileProvider class path, its
 * short class name and an exported flag of false.
 */
package com.galmelix.iot.update_version;

import com.galmelix.iot.iapp.br.IappProvider;

public class FileProxyProvider implements IappProvider {

    public static final String PROVIDER_PATH = "androidx.core.content.FileProvider";
    public static final String EXPORTED = "false";
    public static final String CLASS_NAME = "FileProvider";
}
