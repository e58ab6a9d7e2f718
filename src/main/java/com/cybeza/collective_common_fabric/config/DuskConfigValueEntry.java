/*
 * A registry id list that is no config setting of its own: the value a Create World row or an id
 * map line holds. The id picker edits it like any registry entry, and its Done hands the picked
 * ids, joined with commas, to onChange, which puts them where they belong.
 */
package com.cybeza.collective_common_fabric.config;

import java.util.List;
import java.util.function.Consumer;

public class DuskConfigValueEntry extends DuskConfigEntry
{
    private final Consumer<String> onChange;

    public DuskConfigValueEntry(String name, String registry, boolean weights, String value, Consumer<String> onChange)
    {
        super(name, registry, weights, value);
        this.onChange = onChange;
    }

    @Override
    public void setIdList(List<String> list)
    {
        super.setIdList(list);
        this.onChange.accept(getText());
    }
}
