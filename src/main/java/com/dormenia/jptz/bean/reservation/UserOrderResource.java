/*
 * Type marked as a HalResource that declares no fields or methods.
 */
package com.dormenia.jptz.bean.reservation;

import ch.halarious.core.HalResource;

public class UserOrderResource implements HalResource {
}
