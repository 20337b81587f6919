/*
 * Raw comparator that casts both arguments to File and orders them by name, descending.
 */
package com.letv.recorder.util;

import java.io.File;

final class ReverseFileNameComparator
    implements java.util.Comparator
{

    @Override
    public final int compare(Object f1, Object f2)
    {
        String name1 = ((File)f1).getName();
        String name2 = ((File)f2).getName();
        return name2.compareTo(name1);
    }
}
