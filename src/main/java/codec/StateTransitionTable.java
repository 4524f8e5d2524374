/*
 * Fixed list of six event pairs, built once in the constructor. Each of HasData,
 * OutputFormatChanged and EndOfFile is paired once with NeedData and once with NeedInputFormat.
 */
package codec;

import java.util.ArrayList;

public final class StateTransitionTable extends ArrayList {

    public StateTransitionTable() {
        this.add(new MemberListAdapter(DecoderEvent.HasData, DecoderEvent.NeedData));
        this.add(new MemberListAdapter(DecoderEvent.HasData, DecoderEvent.NeedInputFormat));
        this.add(new MemberListAdapter(DecoderEvent.OutputFormatChanged, DecoderEvent.NeedInputFormat));
        this.add(new MemberListAdapter(DecoderEvent.OutputFormatChanged, DecoderEvent.NeedData));
        this.add(new MemberListAdapter(DecoderEvent.EndOfFile, DecoderEvent.NeedInputFormat));
        this.add(new MemberListAdapter(DecoderEvent.EndOfFile, DecoderEvent.NeedData));
    }
}
