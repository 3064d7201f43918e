package unnamed;

/**
 * 语言列表项 · Language list item
 */
public final class LanguageItem {
    /**
     * 是否被选中 · Whether it is selected or not
     */
    public boolean selected;
    /**
     * 名字 · Name
     */
    public String name;
    /**
     * 首字母大写 · Capitalized initial
     */
    public String capitalizedName;

    /**
     * name must be non-null and non-empty: substring(0, 1) throws on an empty string. For example,
     * "english" becomes "English".
     */
    public LanguageItem(String name, boolean selected) {
        this.selected = selected;
        this.name = name;
        this.capitalizedName = name.substring(0, 1).toUpperCase() + name.substring(1);
    }
}
