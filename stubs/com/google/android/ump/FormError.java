// Stand-in for the consent SDK (com.google.android.ump), which no registry here serves: not the real service.
package com.google.android.ump;

public class FormError {
}
