/*
 * Stand-in for the maker's base library: hands out the JSON data parser.
 */
package com.hk1949.baselib.dataparse;

import com.hk1949.baselib.dataparse.json.GsonDataParser;

public class DataParserFactory {
    private static final DataParser PARSER = new GsonDataParser();

    public static DataParser getDataParser() {
        return PARSER;
    }
}
