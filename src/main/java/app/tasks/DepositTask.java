package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.DepositBox;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Depositing", priority = 25, blocking = true)
public class DepositTask extends BaseTask
{
    @Inject
    public DepositTask(TaskContext ctx)
    {
        super(ctx, ExploreMode.OUTSIDE);
    }

    @Override
    public boolean checkFinished()
    {
        if (!context.getConfig().deposit())
        {
            return false;
        }

        final int freeSlots = Inventory.getFreeSlots();
        if (freeSlots >= 27)
        {
            return false;
        }

        if (DepositBox.isOpen())
        {
            DepositBox.depositInventory();
            DepositBox.close();
            sleep(2);
            return true;
        }

        if (freeSlots >= 10)
        {
            return false;
        }

        TileObject depositbox = TileObjects.getNearest(36086);
        if (depositbox == null)
        {
            return false;
        }

        depositbox.interact(0);
        return true;
    }
}
