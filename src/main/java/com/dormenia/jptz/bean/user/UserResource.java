/*
 * An empty HalResource, so Api's converter parses it with halarious instead of plain Gson.
 */
package com.dormenia.jptz.bean.user;

import ch.halarious.core.HalResource;

public class UserResource implements HalResource {
}
