package com.kwai.sdk.combus.web.file;

/**
 * The SDK's own file provider (authority "<package>.allin.fileprovider", paths in
 * res/xml/kwai_file_paths.xml): a subclass, so it is declared in the manifest apart from any
 * FileProvider of the game.
 */
public class FileProvider extends androidx.core.content.FileProvider {
}
