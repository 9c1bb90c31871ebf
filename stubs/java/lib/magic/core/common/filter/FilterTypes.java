// Stand-in for the magic library's list of filters.
package lib.magic.core.common.filter;

import lib.magic.core.engine.filter.type.FilterType;

public class FilterTypes {
    public static final FilterType[] ALL = FilterType.values();
}
