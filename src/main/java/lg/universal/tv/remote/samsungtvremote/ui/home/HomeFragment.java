package lg.universal.tv.remote.samsungtvremote.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import ads.AdsManager;

import app.databinding.FragmentHomeBinding;

import app.ixvadex.KeypadFragment;
import app.ixvadex.NavigationFragment;
import app.ixvadex.NumpadFragment;
import app.ixvadex.RemoteControlFragment;

import lg.universal.tv.remote.R;
import lg.universal.tv.remote.samsungtvremote.RemoteSelection;
import lg.universal.tv.remote.samsungtvremote.ui.gallery.GalleryFragment;

import viewmodel.HomeViewModel;

public class HomeFragment extends Fragment {
    private FragmentHomeBinding binding;
    private AdsManager adsManager;


    private HomeViewModel viewModel;
    GridLayout mainGrid;
    int lastClickedIndex;
    private void setupClickListeners(GridLayout mainGrid) {
        for (int i = 0; i < mainGrid.getChildCount(); i++) {
            CardView card = (CardView) mainGrid.getChildAt(i);
            lastClickedIndex = i;
            final int position = i;

            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {



                    if (position == 0) {
                        Fragment fragment = new GalleryFragment();
                        // Get the FragmentTransaction
                        FragmentTransaction transaction = C().getSupportFragmentManager().beginTransaction();

                        // Replace the current fragment with the new one
                        transaction.replace(R.id.home_frame, fragment);

                        // Add transaction to the back stack
                        transaction.addToBackStack(null);

                        // Commit the transaction
                        transaction.commit();

                    }
                    if (position == 1) {
                        Fragment fragment = new RemoteControlFragment();

                        // Get the FragmentTransaction
                        FragmentTransaction transaction = C().getSupportFragmentManager().beginTransaction();

                        // Replace the current fragment with the new one
                        transaction.replace(R.id.home_frame, fragment);

                        // Add transaction to the back stack
                        transaction.addToBackStack(null);

                        // Commit the transaction
                        transaction.commit();

                    }
                    if (position == 2) {
                        Fragment fragment = new NavigationFragment();

                        // Get the FragmentTransaction
                        FragmentTransaction transaction = C().getSupportFragmentManager().beginTransaction();

                        // Replace the current fragment with the new one
                        transaction.replace(R.id.home_frame, fragment);

                        // Add transaction to the back stack
                        transaction.addToBackStack(null);

                        // Commit the transaction
                        transaction.commit();
                    }
                    if (position == 3) {
                        Fragment fragment = new NumpadFragment();

                        // Get the FragmentTransaction
                        FragmentTransaction transaction = C().getSupportFragmentManager().beginTransaction();

                        // Replace the current fragment with the new one
                        transaction.replace(R.id.home_frame, fragment);

                        // Add transaction to the back stack
                        transaction.addToBackStack(null);

                        // Commit the transaction
                        transaction.commit();

                    }
                    if (position == 4) {
                        Fragment fragment = new KeypadFragment();

                        // Get the FragmentTransaction
                        FragmentTransaction transaction = C().getSupportFragmentManager().beginTransaction();

                        // Replace the current fragment with the new one
                        transaction.replace(R.id.home_frame, fragment);

                        // Add transaction to the back stack
                        transaction.addToBackStack(null);

                        // Commit the transaction
                        transaction.commit();
                    }
                    if (position == 5) {
                        Fragment fragment = new RemoteControlFragment();

                        // Get the FragmentTransaction
                        FragmentTransaction transaction = C().getSupportFragmentManager().beginTransaction();

                        // Replace the current fragment with the new one
                        transaction.replace(R.id.home_frame, fragment);

                        // Add transaction to the back stack
                        transaction.addToBackStack(null);

                        // Commit the transaction
                        transaction.commit();
                    }

                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        viewModel =
                new ViewModelProvider(this)
                        .get(HomeViewModel.class);

        binding = FragmentHomeBinding.inflate(inflater, container, false);
        View root = binding.getRoot();
        mainGrid = root.findViewById(R.id.mainGrid);
        setupClickListeners(mainGrid);
        adsManager = new AdsManager(J(),C(),C());
        new RemoteSelection().setVisibility(C(), View.GONE);

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private FragmentActivity C() { return getActivity(); }

    private Context J() { return getContext(); }
}
