package com.galberen.content.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** A template that shapes sticks and stays in the crafting grid. */
public class StickTemplateItem extends Item {

    public StickTemplateItem(Item.Properties properties) {
        super(properties);
    }

    /** One template comes back after every craft. */
    @Override
    public ItemStack getCraftingRemainder(ItemStack stack) {
        return stack.copyWithCount(1);
    }
}
