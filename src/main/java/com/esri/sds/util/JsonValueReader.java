/*
 * Lets the geometry importer read fields of an org.json object.
 */
package com.esri.sds.util;

import com.esri.core.geometry.JsonReader;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonValueReader implements JsonReader {

  private final JSONObject jsonObject;

  public JsonValueReader(JSONObject jsonObject) {
    this.jsonObject = jsonObject;
  }

  @Override
  public Object getValue(String fieldName) {
    Object value = jsonObject.opt(fieldName);
    // Arrays become Lists, including nested ones, so coordinates can be cast to List; a missing
    // field gives null.
    return value instanceof JSONArray ? ((JSONArray) value).toList() : value;
  }
}
