/*
 * Package-private, empty subclass of ResourceStrings that adds no members of its own.
 */
package com.bravavex.jpdf.ui.file;

import com.bravavex.jpdf.ui2.ResourceStrings;

final class ChooserBase extends ResourceStrings {
}
