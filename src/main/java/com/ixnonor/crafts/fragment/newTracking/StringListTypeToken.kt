/*
 * Supplies Gson the generic type ArrayList<String> for decoding stored image lists.
 */
package com.ixnonor.crafts.fragment.newTracking

import com.google.gson.reflect.TypeToken

internal class StringListTypeToken : TypeToken<ArrayList<String>>()
