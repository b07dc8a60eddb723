/*
 * Defines the siren block: the place, remove and tick callbacks keep its position registered in
 * SirenData, while the ALARM and MANUAL_MODE block-state properties decide the redstone output,
 * the light and the client animation. In manual mode, neighbour changes pass redstone input to
 * syncManualPower. That method either starts an alarm through SirenRadarService or clears ALARM
 * once no stored timer is running. A right-click reports status from the SirenData node, and a
 * sneak right-click toggles the mode. Only the client gets a ticker, which drives the animation in
 * AirSirenBlockEntity.
 */
package ru.valtalor.siren;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Air raid siren block.
 *
 * In radar mode the block emits redstone signal strength 15 on every side while
 * it is alarming; in manual mode it emits nothing and is driven by redstone input.
 */
public final class AirSirenBlock extends Block implements EntityBlock {
    /**
     * Set while the siren is sounding; it drives the redstone output in radar mode, the light
     * level and the client animation speed.
     */
    public static final BooleanProperty ALARM = BooleanProperty.m_61465_("alarm");

    /**
     * When true, the siren follows redstone input and emits no signal; when false, it runs in
     * radar mode.
     */
    public static final BooleanProperty MANUAL_MODE = BooleanProperty.m_61465_("manual_mode");

    // Shape: stacked base layers with the siren head on top.
    private static final VoxelShape SHAPE = Shapes.m_83124_(
            Block.m_49796_(2, 0, 2, 14, 2, 14),
            Block.m_49796_(3.5, 2, 3.5, 12.5, 3, 12.5),
            Block.m_49796_(5, 3, 5, 11, 7.5, 11),
            Block.m_49796_(3, 7.5, 1, 13, 16, 15)
    );

    public AirSirenBlock() {
        // The state-based function gives brightness 13 while ALARM is true and 0 otherwise, so the
        // block lights up only during an alarm.
        super(Properties.m_284310_()
                .m_284180_(MapColor.f_283906_)
                .m_60913_(3.5f, 6f)
                .m_60918_(SoundType.f_56743_)
                .m_60955_()
                .m_60953_(state -> state.m_61143_(ALARM) ? 13 : 0));
        // Both properties start false, so a freshly placed siren is silent and in radar mode.
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(ALARM, false)
                .m_61124_(MANUAL_MODE, false));
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new AirSirenBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Only the client side gets a ticker, and only for the siren block entity type; the server
        // gets null because all animation state lives in the client tick.
        return level.f_46443_ && type == SirenMod.SIREN_BE.get()
                ? (l, p, s, be) -> AirSirenBlockEntity.clientTick(l, p, s, (AirSirenBlockEntity) be) : null;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(ALARM, MANUAL_MODE);
    }

    @Override
    public void m_6807_(BlockState newState, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {
        super.m_6807_(newState, level, pos, oldState, isMoving);
        // The same-block check on the old state skips pure state changes such as flipping ALARM,
        // so registration happens only when the siren itself is newly placed.
        if (level instanceof ServerLevel serverLevel && !oldState.m_60713_(this)) {
            SirenData.get(serverLevel).register(pos);
            // A siren placed already in manual mode syncs at once with the current redstone input.
            if (newState.m_61143_(MANUAL_MODE)) syncManualPower(serverLevel, pos, newState);
        }
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Unregistering only when the new state is a different block keeps the node, and its alarm
        // timer, across ALARM or MANUAL_MODE changes.
        if (level instanceof ServerLevel serverLevel && !newState.m_60713_(this)) {
            SirenData.get(serverLevel).unregister(pos);
            // Neighbours are notified so anything reading this position re-checks it once the
            // siren is gone.
            level.m_46672_(pos, this);
        }
        super.m_6810_(state, level, pos, newState, isMoving);
    }

    @Override
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block block, BlockPos fromPos, boolean isMoving) {
        super.m_6861_(state, level, pos, block, fromPos, isMoving);
        // Radar-mode sirens ignore neighbour changes; only manual mode reacts to redstone input.
        if (level instanceof ServerLevel serverLevel && state.m_61143_(MANUAL_MODE)) syncManualPower(serverLevel, pos, state);
    }

    /** Manual mode: a redstone signal starts the alarm; losing it stops the alarm only when
     *  no active raid timer would be cut short. */
    private void syncManualPower(ServerLevel level, BlockPos pos, BlockState state) {
        boolean powered = level.m_276867_(pos);
        boolean alarming = state.m_61143_(ALARM);
        // Example: a lever switched on beside a silent manual siren gives powered true and
        // alarming false, so the trigger runs; switching it off later gives powered false and
        // alarming true, so the timer check runs. Matching states do nothing.
        if (powered && !alarming) {
            SirenRadarService.triggerManualSiren(level, pos, Vec3.m_82512_(pos), "Сигнал редстоуна");
        } else if (!powered && alarming) {
            SirenData.Node node = SirenData.get(level).node(pos);
            // A missing node counts as having no timer, so ALARM is cleared at once.
            if (node == null || !SirenRules.active(level.m_46467_(), node.until())) {
                // UPDATE_ALL sends the new state to clients and neighbours, and the client tick
                // then reads the cleared ALARM.
                level.m_7731_(pos, state.m_61124_(ALARM, false), Block.UPDATE_ALL);
            }
        }
    }

    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Re-registers the siren in case it is missing from the saved data.
        SirenData.get(level).register(pos);
    }

    /** Only a siren in radar mode emits redstone. */
    @Override
    public boolean m_7899_(BlockState state) {
        return !state.m_61143_(MANUAL_MODE);
    }

    @Override
    public int m_6378_(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        // Only in radar mode while alarming does every side give strength 15, both for this signal
        // and for the direct signal below; any other state gives 0.
        return !state.m_61143_(MANUAL_MODE) && state.m_61143_(ALARM) ? 15 : 0;
    }

    @Override
    public int m_6376_(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        return !state.m_61143_(MANUAL_MODE) && state.m_61143_(ALARM) ? 15 : 0;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult result) {
        // Only the main hand is handled; the off-hand call returns PASS, so one click acts once.
        if (hand != InteractionHand.MAIN_HAND) return InteractionResult.PASS;
        // The client only reports success; all state changes and messages happen on the server.
        if (level.f_46443_) return InteractionResult.SUCCESS;

        if (level instanceof ServerLevel serverLevel) {
            SirenData data = SirenData.get(serverLevel);
            // Every click also registers the position, which does nothing when it is already
            // known.
            data.register(pos);
            // Shift + right click switches between autonomous radar operation and a conventional manual
            // siren driven only by redstone.
            if (player.m_6144_()) {
                boolean manual = !state.m_61143_(MANUAL_MODE);
                BlockState newState = state.m_61124_(MANUAL_MODE, manual);
                // Entering manual mode sets ALARM to the current redstone input, so an unpowered
                // siren goes silent at once; switching back to radar keeps ALARM as it was.
                if (manual) newState = newState.m_61124_(ALARM, serverLevel.m_276867_(pos));
                serverLevel.m_7731_(pos, newState, Block.UPDATE_ALL);
                // Neighbours are updated because the redstone output rule changes with the mode.
                serverLevel.m_46672_(pos, this);
                serverLevel.m_5594_(null, pos, SoundEvents.f_12490_.get(), SoundSource.BLOCKS, 0.7f,
                        manual ? 0.9f : 1.2f);
                player.m_5661_(Component.m_237113_(manual
                        ? "Сирена ПВО: Ручной режим (вход от рычага/редстоуна)"
                        : "Сирена ПВО: Режим радара (автообнаружение + выход редстоуна 15)"), true);
                return InteractionResult.SUCCESS;
            }
            SirenData.Node node = data.node(pos);
            long now = serverLevel.m_46467_();
            // Active when the block state is alarming or when the stored timer is still running;
            // && binds tighter than ||.
            boolean active = state.m_61143_(ALARM) || node != null && SirenRules.active(now, node.until());
            String mode = state.m_61143_(MANUAL_MODE) ? "Вход редстоуна" : "Радар " + SirenConfig.RADAR_RADIUS.get() + " бл. → редстоун 15";
            if (active && node != null) {
                // Remaining ticks are rounded up to whole seconds, with a floor of 1. For example,
                // 41 ticks give (41+19)/20 = 3 and 40 ticks give 2. A timer already past, when
                // reached through ALARM alone, is clamped to 1.
                long seconds = Math.max(1L, (node.until() - now + 19L) / 20L);
                // The sector is taken from the block centre toward the stored threat X and Z.
                String sector = SirenRules.compassSector(pos.m_123341_() + 0.5, pos.m_123343_() + 0.5, node.threatX(), node.threatZ());
                player.m_5661_(Component.m_237113_("⚠ ТРЕВОГА (" + node.threatLabel() + ", сектор "
                        + sector + ", отбой через " + seconds + " с) · " + mode), true);
            } else {
                player.m_5661_(Component.m_237113_("✓ Сирена ПВО: Небо чисто · " + mode
                        + " (Shift + ПКМ — сменить режим)"), true);
            }
            return InteractionResult.SUCCESS;
        }
        // A server-side level that is not a ServerLevel still reports success without doing
        // anything.
        return InteractionResult.SUCCESS;
    }

}
