/*
 * Declares an empty package-private class with no members.
 */
package com.evnozo.avdsmart.view;

class EmptyPlaceholder {}
