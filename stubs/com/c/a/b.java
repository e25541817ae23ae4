/*
 * Stand-in for the dashboard carousel library (com.c.a), which cannot be had here: a small
 * carousel on the support library's ViewPager. It shows one page per item, tells the listener
 * when another item becomes current, and calls the host's k() when the current item is tapped.
 */
package com.c.a;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class b extends Fragment {

    private ArrayList<c> items = new ArrayList<>();
    private com.c.a.a.d listener;
    private ViewPager pager;

    public static b a(ArrayList<c> items) {
        b fragment = new b();
        Bundle arguments = new Bundle();
        arguments.putSerializable("items", items);
        fragment.setArguments(arguments);
        return fragment;
    }

    public void a(com.c.a.a.d listener) {
        this.listener = listener;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        items = (ArrayList<c>) getArguments().getSerializable("items");
        pager = new ViewPager(getContext());
        pager.setId(View.generateViewId());
        pager.setAdapter(new ItemAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            int current;

            @Override
            public void onPageSelected(int position) {
                int previous = current;
                current = position;
                if (listener != null) {
                    listener.a(previous, position);
                }
            }
        });
        return pager;
    }

    private class ItemAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            c item = items.get(position);
            LinearLayout page = new LinearLayout(container.getContext());
            page.setOrientation(LinearLayout.VERTICAL);
            page.setGravity(Gravity.CENTER);
            page.setBackgroundColor(item.color);

            ImageView icon = new ImageView(container.getContext());
            icon.setImageResource(item.icon);
            page.addView(icon);

            TextView title = new TextView(container.getContext());
            title.setText(item.title);
            title.setTextSize(24);
            title.setTextColor(0xFFFFFFFF);
            title.setGravity(Gravity.CENTER);
            page.addView(title);

            TextView description = new TextView(container.getContext());
            description.setText(item.description);
            description.setTextColor(0xFFFFFFFF);
            description.setGravity(Gravity.CENTER);
            page.addView(description);

            page.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (position == pager.getCurrentItem() && getActivity() instanceof com.c.a.a.b) {
                        ((com.c.a.a.b) getActivity()).k();
                    }
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
