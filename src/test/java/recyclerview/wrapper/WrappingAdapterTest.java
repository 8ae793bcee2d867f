/*
 * Checks that WrappingAdapter passes each adapter call through to the adapter it wraps, using a
 * two-letter adapter whose ids and view types follow from position. The test compares the
 * wrapper's item count, ids, view types and stable-id flag with the wrapped adapter's values. It
 * then creates and binds a view through the wrapper, and checks that payloads arrive unchanged.
 * Last, it checks that a change raised on the wrapped adapter reaches an observer registered on
 * the wrapper, and stops reaching it once unregistered.
 */
package recyclerview.wrapper;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WrappingAdapterTest {

    /**
     * Ids and view types are derived from position so forwarded values can be told apart, e.g.
     * position 1 gives id 101 and type 1.
     */
    static class Letters extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final List<String> letters = new ArrayList<>();
        final List<Object> payloads = new ArrayList<>();

        @Override
        public int getItemCount() {
            return letters.size();
        }

        @Override
        public long getItemId(int position) {
            return position + 100;
        }

        @Override
        public int getItemViewType(int position) {
            return position % 2;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(letters.get(position));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
            // Records the payloads so the test can see what reached this adapter; the super call
            // then falls back to the two-argument bind, so position 0 still sets the text to "a".
            this.payloads.addAll(payloads);
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Test
    public void forwardsEverythingToTheWrappedAdapter() {
        Letters letters = new Letters();
        letters.letters.add("a");
        letters.letters.add("b");
        // Set before wrapping; the next assertion expects the wrapper to report the wrapped
        // adapter's flag.
        letters.setHasStableIds(true);
        WrappingAdapter wrapper = new WrappingAdapter(letters);
        assertTrue(wrapper.hasStableIds());

        assertEquals(2, wrapper.getItemCount());
        assertEquals(101, wrapper.getItemId(1));
        assertEquals(1, wrapper.getItemViewType(1));
        // The RecyclerView serves only as a parent whose context the new TextView takes.
        RecyclerView.ViewHolder holder = wrapper.onCreateViewHolder(new RecyclerView(RuntimeEnvironment.getApplication()), 0);
        wrapper.onBindViewHolder(holder, 1);
        assertEquals("b", ((TextView) holder.itemView).getText().toString());
        wrapper.onBindViewHolder(holder, 0, Collections.singletonList("bold"));
        assertEquals(Collections.singletonList("bold"), letters.payloads);

        // A one-element array, since the anonymous observer can only capture effectively final
        // locals yet must count calls.
        final int[] changes = {0};
        RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        };
        wrapper.registerAdapterDataObserver(observer);
        // Raised on the wrapped adapter, not the wrapper, so the count proves the wrapper relays
        // it.
        letters.notifyDataSetChanged();
        assertEquals(1, changes[0]);

        wrapper.unregisterAdapterDataObserver(observer);
        // The count staying at 1 shows the wrapper stopped relaying once the observer was removed.
        letters.notifyDataSetChanged();
        assertEquals(1, changes[0]);
    }
}
